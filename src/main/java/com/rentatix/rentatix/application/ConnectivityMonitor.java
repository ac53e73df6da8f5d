/*
 * Holds the latest bandwidth and connection type and fans changes out to one notifier per
 * observer. Notifiers run on the shared single-thread scheduler and deliver observer callbacks
 * through the given handler. updateConnection and setBandwidth store the new values, then ask
 * every notifier whose timeout has passed to fire at once.
 */
package com.rentatix.rentatix.application;

import android.os.Handler;
import android.os.SystemClock;

import com.rentatix.rentatix.interfaces.ConnectivityObserver;
import com.rentatix.rentatix.interfaces.ConnectivityObserver.ConnectionType;

import java.util.Collections;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

/**
 * Class for monitoring the network bandwidth.
 */
public final class ConnectivityMonitor {

	/**
	 * One thread is shared by all notifiers of this monitor, so their delayed runs never overlap.
	 */
	final ScheduledExecutorService scheduler = Executors.newSingleThreadScheduledExecutor();
	final Handler handler;

	double bandwidth = 0;
	ConnectionType connectionType = ConnectionType.CONNECTION_DOWN;
	private final Set<ConnectivityNotifier> listeners = Collections.newSetFromMap(new ConcurrentHashMap<ConnectivityNotifier, Boolean>());

	public ConnectivityMonitor(final Handler handler) {
		this.handler = handler;
	}

	/**
	 * The observer is told of changes through its own notifier, which starts on its periodic path.
	 */
	public void addObserver(final ConnectivityObserver observer, final long timeoutMillis, final long periodMillis) {
		final ConnectivityNotifier notifier = new ConnectivityNotifier(this, observer, timeoutMillis, periodMillis);
		listeners.add(notifier);
		notifier.reschedule();
	}

	public void updateConnection(final double bandwidth, final ConnectionType connType) {
		// A bandwidth of -1 means keep the stored value, so updateConnection(-1, CONNECTION_WIFI)
		// changes only the type; a null type likewise leaves the type as it was.
		if (bandwidth != -1) {
			this.bandwidth = bandwidth;
		}
		if (connType != null) {
			this.connectionType = connType;
		}
		notifyListeners();
	}

	public void setBandwidth(final double bandwidth) {
		this.bandwidth = bandwidth;
		notifyListeners();
	}

	private void notifyListeners() {
		final long now = SystemClock.uptimeMillis();
		for (final ConnectivityNotifier notifier : listeners) {
			if (notifier.isExpired(now)) {
				notifier.trigger();
			}
		}
	}

}
