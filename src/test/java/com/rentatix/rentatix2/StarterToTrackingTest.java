/*
 * Runs the whole start path: the preload, then StarterActivity through both splash videos via
 * StarterRun. It checks that the next screen started is the tracking activity with transition 501
 * and that the starter is finishing.
 */
package com.rentatix.rentatix2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The preload, then StarterActivity with the launch intent, until the tracking screen starts. */
@RunWith(RobolectricTestRunner.class)
public class StarterToTrackingTest extends ServerTest {
	@Test
	public void afterBothSplashVideosTheStarterOpensTheTrackingScreen() throws Exception {
		Intent launch = Behind.preload();
		// The setup events list is the assertion message, so a warning or failure code shows if
		// loading did not finish.
		assertTrue(Behind.setupEvents.toString(), Behind.setupEvents.contains("loaded"));
		Intent started = StarterRun.toTracking(launch);
		assertNotNull(started);
		assertEquals(CustomTrackingActivity.class.getName(), started.getComponent().getClassName());
		assertEquals(501, started.getIntExtra("transition", 0));
		assertTrue(StarterRun.starter.isFinishing());
	}
}
