package com.rentatix.rentatix.application;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.rentatix.rentatix.interfaces.ConnectivityObserver.ConnectionType;
import com.rentatix.rentatix2.grid.Converter;

/**
 * This converter takes the connection change intent and passes the new connection type
 * to the connectivity tracker of the data manager.
 * <br/>
 * If the data manager is not started yet, the intent is skipped.
 */
final class ConnectivityIntentHandler implements Converter<Void, Intent> {

	@Override
	public Void convert(Intent intent) {
		return checkConnectivity(intent);
	}

	/**
	 * Determines current connectivity status and sets it in the
	 * {@link ConnectivityTracker}
	 * @param intent	The intent about a change in connectivity
	 */
	@SuppressWarnings("deprecation")
	private static Void checkConnectivity(Intent intent) {
		// getInstance throws before the data manager is started; the intent is then dropped.
		DataManager dataManager;
		try {
			dataManager = DataManager.getInstance();
		} catch (Exception ex) {
			//weren't started yet, skip
			return null;
		}
		// Tracking is paused only when already initialized and on wifi, before the new type is
		// worked out.
		if (dataManager.isInitialised() && dataManager.isOnWifi()) {
			dataManager.getTracker().pauseTracking();
		}

		ConnectionType connectionType;
		// The no-connectivity extra wins without asking the connectivity service.
		if (intent.getBooleanExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, false)) {
			connectionType = ConnectionType.CONNECTION_DOWN;
		} else {
			ConnectivityManager connMgr =
					(ConnectivityManager) dataManager.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
			if (connMgr != null) {
				NetworkInfo netInfo = connMgr.getActiveNetworkInfo();
				if (netInfo != null) {
					if (netInfo.isAvailable() && netInfo.isConnected()) {
						// Wimax and ethernet count as wifi; the mobile variants and bluetooth
						// count as cellular.
						switch (netInfo.getType()) {
						case ConnectivityManager.TYPE_WIFI:
						case ConnectivityManager.TYPE_WIMAX:
						case ConnectivityManager.TYPE_ETHERNET:
							connectionType = ConnectionType.CONNECTION_WIFI;
							break;
						case ConnectivityManager.TYPE_MOBILE:
						case ConnectivityManager.TYPE_MOBILE_DUN:
						case ConnectivityManager.TYPE_MOBILE_HIPRI:
						case ConnectivityManager.TYPE_MOBILE_MMS:
						case ConnectivityManager.TYPE_MOBILE_SUPL:
						case ConnectivityManager.TYPE_BLUETOOTH:
							connectionType = ConnectionType.CONNECTION_CELL;
							break;
						// Any other network type leaves the tracker's connection type unchanged.
						default:
							return null;
						}
					} else {
						// A network that exists but is unavailable or not connected counts as
						// down.
						connectionType = ConnectionType.CONNECTION_DOWN;
					}
				} else {
					// No active network, or no connectivity service below, leaves the current type
					// untouched.
					return null;
				}
			} else {
				return null;
			}

		}

		dataManager.getTaskQueue().setConnectionType(connectionType);

		return null;
	}
}
