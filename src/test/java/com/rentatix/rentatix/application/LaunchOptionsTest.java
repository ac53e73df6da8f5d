/*
 * Checks that LaunchOptions.setVersion accepts three dot-separated numbers, including parts with
 * more than one digit. It must throw IllegalArgumentException for two parts, four parts, a letter,
 * a prefix or an empty string.
 */
package com.rentatix.rentatix.application;

import static org.junit.Assert.fail;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The launch options refuse a version that is not number.number.number. */
@RunWith(RobolectricTestRunner.class)
public class LaunchOptionsTest {

	@Test
	public void onlyAThreePartNumericVersionIsAccepted() {
		LaunchOptions options = new LaunchOptions();
		options.setVersion("1.2.3");
		options.setVersion("10.0.42");
		for (String bad : new String[] { "1.2", "1.2.3.4", "1.2.x", "v1.2.3", "" }) {
			try {
				options.setVersion(bad);
				fail("accepted version " + bad);
			} catch (IllegalArgumentException expected) {
			}
		}
	}
}
