/*
 * Scheduled run of a notifier: it posts the observer update to the monitor's handler, then
 * schedules the next periodic run.
 */
package com.rentatix.rentatix.application;

final class NotifyRunnable implements Runnable {

	final ConnectivityNotifier target;
	
	NotifyRunnable(ConnectivityNotifier target) {
		this.target = target;
	}

	@Override
	public void run() {
		target.monitor.handler.post(new UpdateRunnable(this));
		target.reschedule();
	}
}
