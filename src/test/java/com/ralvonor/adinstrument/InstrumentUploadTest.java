package com.ralvonor.adinstrument;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.loopj.android.http.AsyncHttpClient;
import com.rentatix.rentatix2.Behind;
import com.rentatix.server.ContentServer;

import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.http.HttpEntityEnclosingRequest;
import org.apache.http.HttpRequestInterceptor;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The upload as the water level check starts it: ADReachability's real probe of the host's port 80
 * (answered by a listening socket here), UploadTask and ADInstrumentClient posting to the content
 * server replacement.
 */
@RunWith(RobolectricTestRunner.class)
public class InstrumentUploadTest {
	private ContentServer server;
	private ServerSocket port80;

	/** The instrument is a process-wide singleton: each test builds its own, on its own URL and app. */
	private static void forgetInstrument() throws Exception {
		Field instance = ADInstrument.class.getDeclaredField("mInstance");
		instance.setAccessible(true);
		instance.set(null, null);
	}

	@Before
	public void setUp() throws Exception {
		// Cleared before any use, in case an earlier test class left an instance behind.
		forgetInstrument();
		server = Behind.startServer();
		port80 = new ServerSocket(80, 50, InetAddress.getByName("127.0.0.1"));
	}

	/** The client that every post goes through, shared by the tests as by the app. */
	private static DefaultHttpClient sharedClient() throws Exception {
		Field client = ADInstrumentClient.class.getDeclaredField("client");
		client.setAccessible(true);
		return (DefaultHttpClient) ((AsyncHttpClient) client.get(null)).getHttpClient();
	}

	/** Holds the post of the install entry half a second before it goes out, while the others finish. */
	private static final HttpRequestInterceptor holdInstallPost = (request, context) -> {
		// Reads the whole body to look for the tag, so the body must be repeatable for the post to
		// still send it.
		if (EntityUtils.toString(((HttpEntityEnclosingRequest) request).getEntity()).contains("actionTag=INSTALL")) {
			try {
				Thread.sleep(500);
			} catch (InterruptedException e) {
				// Restores the interrupt flag instead of swallowing it.
				Thread.currentThread().interrupt();
			}
		}
	};

	@After
	public void tearDown() throws Exception {
		// The interceptor sits on the client shared across tests, so leaving it in place would
		// delay install posts in later tests.
		sharedClient().removeRequestInterceptorByClass(holdInstallPost.getClass());
		server.stop();
		port80.close();
		// Cleared again so later tests don't get this instance with its URL.
		forgetInstrument();
	}

	private static ADInstrument reachableInstrument(String url) throws Exception {
		ADInstrument instrument = ADInstrument.createInstance(RuntimeEnvironment.getApplication(), url);
		// The probe runs asynchronously, so the test waits for it before any tag is recorded.
		Behind.await(() -> instrument.idb.reach.isReachable);
		assertTrue("the probe of port 80 found the host", instrument.idb.reach.isReachable);
		return instrument;
	}

	@Test
	public void overTheWaterMarkEachEntryIsPostedWithTheDeviceInfoAndLeavesTheDatabase() throws Exception {
		ADInstrument instrument = reachableInstrument("http://127.0.0.1:8080/instruments/");
		// the posts run at once: one held up while the others finish still reaches the server
		sharedClient().addRequestInterceptor(holdInstallPost, 0);
		for (int i = 1; i <= 4; i++) {
			instrument.recordTag("TAG" + i);
		}
		// INSTALL plus four tags makes five stored entries, still under the mark. The sixth entry
		// starts the upload.
		assertTrue("five entries stay below the water mark", server.getStore().getInstrumentPosts().isEmpty());
		instrument.recordTag("TAG5");

		Behind.await(() -> instrument.idb.getNumEntries() == 0 && !instrument.idb.uploadsInProgress);
		List<Map<String, String>> posts = server.getStore().getInstrumentPosts();
		Set<String> tags = new HashSet<String>();
		for (Map<String, String> post : posts) {
			tags.add(post.get("actionTag"));
			assertEquals("Android", post.get("operatingSystem"));
			assertEquals(RuntimeEnvironment.getApplication().getPackageName(), post.get("appName"));
			assertTrue(Long.parseLong(post.get("utime")) > 0);
		}
		// Six posts, one for each entry: INSTALL and TAG1 to TAG5.
		assertEquals(6, posts.size());
		assertEquals(Set.of("INSTALL", "TAG1", "TAG2", "TAG3", "TAG4", "TAG5"), tags);
		assertEquals("uploaded entries are deleted", 0, instrument.idb.getNumEntries());

		forgetInstrument();
		ADInstrument restarted = ADInstrument.createInstance(RuntimeEnvironment.getApplication(), "http://127.0.0.1:8080/instruments/");
		// The install entry is recorded once, so a restart stores nothing.
		assertEquals("the next start records no second install", 0, restarted.idb.getNumEntries());
	}

	@Test
	public void aRefusedUploadKeepsTheEntriesAndTheNextTagSendsThemAgain() throws Exception {
		// A path the server refuses, so every post fails.
		ADInstrument instrument = reachableInstrument("http://127.0.0.1:8080/not-instruments/");
		for (int i = 1; i <= 5; i++) {
			instrument.recordTag("TAG" + i);
		}
		// Six calls, one post for each stored entry: INSTALL and TAG1 to TAG5.
		Behind.await(() -> Behind.calls(server, "/not-instruments/") == 6 && !instrument.idb.uploadsInProgress);
		assertFalse("the failed batch releases the upload", instrument.idb.uploadsInProgress);
		assertEquals("refused entries stay", 6, instrument.idb.getNumEntries());

		instrument.recordTag("TAG6");
		// 13 is 6 earlier calls plus 7 now: the six refused entries and TAG6 are all sent again.
		Behind.await(() -> Behind.calls(server, "/not-instruments/") == 13 && !instrument.idb.uploadsInProgress);
		assertEquals("all seven were tried again", 13, Behind.calls(server, "/not-instruments/"));
		assertEquals(7, instrument.idb.getNumEntries());
	}
}
