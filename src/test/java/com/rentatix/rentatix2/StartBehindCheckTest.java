package com.rentatix.rentatix2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.rentatix.server.ContentServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartBehindCheckTest {
	private ContentServer server;

	@Before
	public void setUp() throws Exception {
		server = Behind.startServer();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void thePreloadInstallsChecksLogsOnAndSyncsThenReportsLoaded() throws Exception {
		Behind.preload();
		assertTrue(Behind.setupEvents.toString(), Behind.setupEvents.contains("loaded"));
		assertTrue(Behind.dataManager().getSessionManager().isLoggedOn());
		assertTrue(server.getStore().calls.containsKey("/guests"));
		assertTrue("the channel sync started", server.getStore().calls.containsKey("/channels/listSuper"));
	}
}
