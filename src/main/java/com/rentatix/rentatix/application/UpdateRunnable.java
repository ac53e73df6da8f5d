/*
 * Runs on the monitor's handler. It compares the monitor's current type, bucket and bandwidth with
 * what the notifier last reported, calls the observer once for each value that differs, and
 * records the new value.
 */
package com.rentatix.rentatix.application;

import com.rentatix.rentatix.interfaces.ConnectivityObserver.ConnectivityBucket;

final class UpdateRunnable implements Runnable {

	final NotifyRunnable parent;

	UpdateRunnable(NotifyRunnable parent) {
		this.parent = parent;
	}

	@Override
	public void run() {
		if (!parent.target.lastConnectionType.equals(parent.target.monitor.connectionType)) {
			parent.target.observer.onConnected();
			parent.target.lastConnectionType = parent.target.monitor.connectionType;
		}
		// Bandwidth is floored to an int before bucketing, so 399.7 becomes 399.
		final ConnectivityBucket currentBucket = ConnectivityBucket.fromValue((int) Math.floor(parent.target.monitor.bandwidth));
		if (!currentBucket.equals(parent.target.lastBucket)) {
			parent.target.observer.onConnectivityBucketChanged(currentBucket);
			parent.target.lastBucket = currentBucket;
		}
		if (parent.target.monitor.bandwidth != parent.target.lastBandwidth) {
			parent.target.observer.onDisconnected();
			parent.target.lastBandwidth = parent.target.monitor.bandwidth;
		}
	}
}
