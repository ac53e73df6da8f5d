package com.rentatix.rentatix.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.rentatix.rentatix.interfaces.ConnectivityObserver.ConnectionType;
import com.rentatix.rentatix2.Behind;
import com.rentatix.rentatix2.ServerTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

/** J17: a connectivity broadcast reaches the connection tracker and pauses tracking on wifi. */
@RunWith(RobolectricTestRunner.class)
public class ConnectivityTest extends ServerTest {
	@Test
	public void aConnectivityBroadcastSetsTheConnectionTypeAndPausesTrackingOnWifi() throws Exception {
		Behind.preload();
		Application app = RuntimeEnvironment.getApplication();
		DataManager dataManager = Behind.dataManager();
		ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		Behind.await(() -> dataManager.getTaskQueue().getConnectionType() == ConnectionType.CONNECTION_WIFI);
		assertEquals(ConnectionType.CONNECTION_WIFI, dataManager.getTaskQueue().getConnectionType());
		assertTrue(((Tracker) dataManager.getTracker()).isTrackingPaused());

		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION).putExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, true));
		Behind.await(() -> dataManager.getTaskQueue().getConnectionType() == ConnectionType.CONNECTION_DOWN);
		assertEquals(ConnectionType.CONNECTION_DOWN, dataManager.getTaskQueue().getConnectionType());
	}
}
