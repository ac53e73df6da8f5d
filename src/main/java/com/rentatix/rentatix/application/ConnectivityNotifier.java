/*
 * Schedules updates for one observer of a ConnectivityMonitor. Each scheduled run hands an update
 * to the monitor's handler and then schedules the next run periodMillis later. The notifier holds
 * one pending future, which trigger replaces with an immediate run. The last* fields record what
 * the observer was last told, so each update reports only what changed.
 */
package com.rentatix.rentatix.application;

import com.rentatix.rentatix.interfaces.ConnectivityObserver;
import com.rentatix.rentatix.interfaces.ConnectivityObserver.ConnectionType;
import com.rentatix.rentatix.interfaces.ConnectivityObserver.ConnectivityBucket;

import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

final class ConnectivityNotifier {
	private long timeoutMillis;
	private long periodMillis;
	double lastBandwidth;
	ConnectionType lastConnectionType;
	ConnectivityBucket lastBucket;
	ConnectivityObserver observer;
	private long lastUpdateTime;
	ConnectivityMonitor monitor;
	private ScheduledFuture<?> pendingFuture;

	/**
	 * A change of the monitor reaches the observer at once when timeoutMillis have passed since
	 * lastUpdateTime, else at the next periodic run; the runs come every periodMillis.
	 */
	ConnectivityNotifier(ConnectivityMonitor monitor, ConnectivityObserver observer, long timeoutMillis, long periodMillis) {
		this.monitor = monitor;
		this.observer = observer;
		this.timeoutMillis = timeoutMillis;
		this.periodMillis = periodMillis;
		this.lastConnectionType = monitor.connectionType;
	}

	@Override
	public final int hashCode() {
		final int prime = 31;
		int result = 1;
		// Identity rests on monitor and observer only, matching equals, so the monitor's listener
		// set treats two notifiers for the same pair as one.
		result = prime * result + monitor.hashCode();
		result = prime * result + ((observer == null) ? 0 : observer.hashCode());
		return result;
	}

	@Override
	public final boolean equals(Object obj) {
		if (this == obj) return true;
		if (obj == null) return false;
		if (getClass() != obj.getClass()) return false;
		ConnectivityNotifier other = (ConnectivityNotifier) obj;
		if (!monitor.equals(other.monitor)) return false;
		if (observer == null) {
			if (other.observer != null) return false;
		} else if (!observer.equals(other.observer)) return false;
		return true;
	}

	private void scheduleNotify(long delayMillis) {
		if (pendingFuture != null) {
			// Cancelling before replacing keeps at most one pending run per notifier.
			pendingFuture.cancel(true);
		}
		pendingFuture = null;

		pendingFuture = monitor.scheduler.schedule(new NotifyRunnable(this), delayMillis, TimeUnit.MILLISECONDS);
	}

	public void trigger() {
		scheduleNotify(0);
	}

	protected void reschedule() {
		scheduleNotify(periodMillis);
	}

	protected boolean isExpired(long currentTime) {
		// A notifier with nothing scheduled never counts as expired; for example, lastUpdateTime
		// 1000, timeoutMillis 500 and currentTime 1600 give 600 > 500, so it is expired.
		if (pendingFuture == null) {
			return false;
		}
		return currentTime - lastUpdateTime > timeoutMillis;
	}
}
