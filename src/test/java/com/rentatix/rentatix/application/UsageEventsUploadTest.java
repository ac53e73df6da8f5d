/*
 * Posts usage and error events through DataManager actions, waits until they are stored in the
 * repository, then runs UsageEventsSyncAction against the in-process server. The first test reads
 * back the JSON arrays the server received on the two save endpoints. It then waits until both
 * event tables are empty. The second test stops the server first, so the upload reports an error
 * through its callback, and checks that the stored event stays. Before returning, it starts a new
 * server into the inherited server field.
 */
package com.rentatix.rentatix.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.rentatix.rentatix.UsageEvent;
import com.rentatix.rentatix.actions.AugmentationObserverAction;
import com.rentatix.rentatix.actions.UsageEventsSyncAction;
import com.rentatix.rentatix.augmentationevents.LogEventRecord;
import com.rentatix.rentatix.data.SessionManager;
import com.rentatix.rentatix.repository.DbCall;
import com.rentatix.rentatix2.Behind;
import com.rentatix.rentatix2.ServerTest;

import java.util.List;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Usage and error events are kept in the database, uploaded, and then dropped. */
@RunWith(RobolectricTestRunner.class)
public class UsageEventsUploadTest extends ServerTest {
	@After
	public void tearDown() {
		Behind.dataManager().shutdown();
	}

	private JSONArray sent(String path) throws Exception {
		synchronized (server.getStore()) {
			// Returns null when the path was never called or had no data parameter. Otherwise it
			// parses the first data value as a JSON array, reading under the store's lock.
			List<String> data = server.getStore().lastParams.containsKey(path) ? server.getStore().lastParams.get(path).get("data") : null;
			return data == null ? null : new JSONArray(data.get(0));
		}
	}

	@Test
	public void storedEventsReachTheServerAndLeaveTheDatabase() throws Exception {
		Behind.preload();
		DataManager dataManager = Behind.dataManager();
		SessionManager session = dataManager.getSessionManager();
		// as the tracking screen posts them (MainActivity.postEvent, TrackerErrorReporter)
		dataManager.execute(new AugmentationObserverAction(new UsageEvent(1004, "{\"link\":\"l1\"}", session.getSessionId(),
				session.getUserId(), dataManager.getRegistry().getLatLong())));
		dataManager.execute(new AugmentationObserverAction(new LogEventRecord(7, LogEventRecord.buildLogJson("tracker", "lost", 3),
				session.getSessionId(), session.getUserId(), dataManager.getRegistry().getLatLong())));
		// Only the error table is polled before the upload. The test takes the usage event, posted
		// first, to be stored by then.
		Behind.await(() -> {
			try {
				return ((List<?>) DbCall.result(cb -> dataManager.getRepository().loadErrorEvents(cb))).size() == 1;
			} catch (InterruptedException e) {
				// An interrupt ends the wait as true, and the assertions that follow still decide
				// the outcome.
				return true;
			}
		});
		dataManager.execute(new UsageEventsSyncAction());
		// The wait is only for the error endpoint, and the usage data is then read with no wait.
		// The test therefore expects the usage events to be sent first.
		Behind.await(() -> server.getStore().calls.containsKey("/phone/saveErrorEvents"));

		JSONArray usages = sent("/phone/saveUsageEvents");
		assertEquals(1, usages.length());
		assertEquals(1004, usages.getJSONObject(0).getInt("eventType"));
		JSONArray errors = sent("/phone/saveErrorEvents");
		assertEquals(1, errors.length());
		assertEquals(7, errors.getJSONObject(0).getInt("eventType"));
		// Deletion can come after the upload, so the test waits for the tables to be empty before
		// asserting it.
		Behind.await(() -> {
			try {
				return ((List<?>) DbCall.result(cb -> dataManager.getRepository().loadUsageEvents(cb))).isEmpty()
						&& ((List<?>) DbCall.result(cb -> dataManager.getRepository().loadErrorEvents(cb))).isEmpty();
			} catch (InterruptedException e) {
				return true;
			}
		});
		assertTrue("usages deleted once sent", ((List<?>) DbCall.result(cb -> dataManager.getRepository().loadUsageEvents(cb))).isEmpty());
		assertTrue("errors deleted once sent", ((List<?>) DbCall.result(cb -> dataManager.getRepository().loadErrorEvents(cb))).isEmpty());
	}

	@Test
	public void eventsTheServerDidNotTakeStayForTheNextUpload() throws Exception {
		Behind.preload();
		DataManager dataManager = Behind.dataManager();
		dataManager.execute(new AugmentationObserverAction(new UsageEvent(1004, null, "s", "u", null)));
		Behind.await(() -> {
			try {
				return ((List<?>) DbCall.result(cb -> dataManager.getRepository().loadUsageEvents(cb))).size() == 1;
			} catch (InterruptedException e) {
				return true;
			}
		});
		// With the server stopped, the upload cannot succeed and must end in onError.
		server.stop();
		UsageEventsSyncAction upload = new UsageEventsSyncAction();
		// An AtomicBoolean, so that a flag set by the callback on another thread is seen by the
		// test thread waiting on failed::get.
		java.util.concurrent.atomic.AtomicBoolean failed = new java.util.concurrent.atomic.AtomicBoolean();
		upload.setCallback(new com.rentatix.rentatix.actions.ResultCallback() {
			public void onSuccess(com.rentatix.rentatix.actions.DataManagerAction action, Object result) {
			}

			public void onError(com.rentatix.rentatix.actions.DataManagerAction action, com.rentatix.rentatix.actions.StringResourceMessage message) {
				failed.set(true);
			}
		});
		dataManager.execute(upload);
		Behind.await(failed::get);
		assertTrue("the upload failed", failed.get());
		// Exactly one event: the failed upload must neither delete it nor store it again.
		assertEquals(1, ((List<?>) DbCall.result(cb -> dataManager.getRepository().loadUsageEvents(cb))).size());
		// Puts a running server back into the inherited field after stopping it above.
		server = Behind.startServer();
	}
}
