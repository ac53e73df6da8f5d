/*
 * Drives the app's connectivity and location handling through Robolectric shadows, with the
 * in-process test server behind it. The first test makes wifi the active network, sends the
 * connectivity broadcast and waits until the task queue reports wifi; it then checks that tracking
 * is paused. A second broadcast with no-connectivity set must then switch the type to down. The
 * second test opens the tracking screen, waits for the start's syncs to complete, simulates a GPS
 * fix and reads the coordinates the server last received on /phone/activeData.
 */
package com.rentatix.rentatix.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.rentatix.rentatix.interfaces.ConnectivityObserver.ConnectionType;
import com.rentatix.rentatix.trackingar.TrackingScreen;
import com.rentatix.rentatix2.Behind;
import com.rentatix.rentatix2.ServerTest;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

/**
 * A connectivity broadcast reaches the connection tracker and pauses tracking on wifi; a move
 * of the phone brings a sync for the new place.
 */
@RunWith(RobolectricTestRunner.class)
public class ConnectivityTest extends ServerTest {
	@Test
	public void aConnectivityBroadcastSetsTheConnectionTypeAndPausesTrackingOnWifi() throws Exception {
		Behind.preload();
		Application app = RuntimeEnvironment.getApplication();
		DataManager dataManager = Behind.dataManager();
		ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Set before the broadcast, so the network state is already wifi when the broadcast is
		// handled.
		shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		Behind.await(() -> dataManager.getTaskQueue().getConnectionType() == ConnectionType.CONNECTION_WIFI);
		assertEquals(ConnectionType.CONNECTION_WIFI, dataManager.getTaskQueue().getConnectionType());
		assertTrue(((Tracker) dataManager.getTracker()).isTrackingPaused());

		// The shadow's active network still says wifi at this point. The test expects the
		// EXTRA_NO_CONNECTIVITY extra alone to switch the type to down.
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION).putExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, true));
		Behind.await(() -> dataManager.getTaskQueue().getConnectionType() == ConnectionType.CONNECTION_DOWN);
		assertEquals(ConnectionType.CONNECTION_DOWN, dataManager.getTaskQueue().getConnectionType());
	}

	@Test
	public void aMoveWhileTheTrackingScreenIsOpenBringsASyncForTheNewPlace() throws Exception {
		new TrackingScreen(server).open();
		// the start's syncs are done; then the phone moves
		Behind.await(() -> Behind.dataManager().getSyncManager().syncState == AuraSyncState.COMPLETE);
		Location paris = new Location(LocationManager.GPS_PROVIDER);
		paris.setLatitude(48.8566);
		paris.setLongitude(2.3522);
		paris.setAccuracy(10f);
		paris.setTime(System.currentTimeMillis());
		// The location shadow delivers this fix to the app's location listeners as a new GPS
		// reading.
		shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(paris);
		// Compares against the exact text 48.8566, so the wait ends only once a sync has sent the
		// new latitude in that form.
		Behind.await(() -> Arrays.asList("48.8566").equals(syncedAt("latitude")));
		assertEquals(Arrays.asList("48.8566"), syncedAt("latitude"));
		assertEquals(Arrays.asList("2.3522"), syncedAt("longitude"));
	}

	private List<String> syncedAt(String param) {
		// Locks the store object while reading lastParams, as the other readers of lastParams in
		// these tests do. The returned list holds the values of the named parameter from the last
		// /phone/activeData call.
		synchronized (server.getStore()) {
			return server.getStore().lastParams.get("/phone/activeData").get(param);
		}
	}
}
