/*
 * Checks the preload from Behind against the content server replacement. One run must report
 * loaded, log on, call the guests and channel endpoints and install the assets folder. A second
 * run in the same test must report only loaded and leave the guests and token call counts
 * unchanged.
 */
package com.rentatix.rentatix2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartBehindCheckTest extends ServerTest {
	@Test
	public void thePreloadInstallsChecksLogsOnAndSyncsThenReportsLoaded() throws Exception {
		Behind.preload();
		assertTrue(Behind.setupEvents.toString(), Behind.setupEvents.contains("loaded"));
		assertTrue(Behind.dataManager().getSessionManager().isLoggedOn());
		assertTrue(server.getStore().calls.containsKey("/guests"));
		assertTrue("the channel sync started", server.getStore().calls.containsKey("/channels/listSuper"));
		java.io.File assets = new java.io.File(Behind.dataManager().getExternalFilesDir(null), "rentatixAssets");
		assertTrue("the assets were installed", assets.isDirectory());
	}

	@Test
	public void aSecondSetupCompletesWithoutLoggingOnAgain() throws Exception {
		Behind.preload();
		// Counts are read after the first run; equal counts after the second show that the stored
		// logon was reused.
		int guests = server.getStore().calls.get("/guests");
		int tokens = server.getStore().calls.get("/token");
		Behind.preload();
		assertEquals("[loaded]", Behind.setupEvents.toString());
		assertEquals(guests, (int) server.getStore().calls.get("/guests"));
		assertEquals(tokens, (int) server.getStore().calls.get("/token"));
	}
}
