package com.rentatix.rentatix2;

import com.rentatix.server.ContentServer;

import org.junit.After;
import org.junit.Before;

/** Test support: the content server replacement running around each test of a subclass. */
public abstract class ServerTest {
	protected ContentServer server;

	@Before
	public void startServer() throws Exception {
		server = Behind.startServer();
	}

	@After
	public void stopServer() {
		// Stopping frees port 8080 for the next test's server.
		server.stop();
	}
}
