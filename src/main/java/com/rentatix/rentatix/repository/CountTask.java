/*
 * Adds a like to one channel off the caller's thread, giving the channel manager's result to the
 * callback, or a database error if the call throws.
 */
package com.rentatix.rentatix.repository;

import com.rentatix.rentatix.callback.RequestCallback;

final class CountTask implements Runnable {
	DatabaseManager manager;
	String channelId;
	boolean isLike;
	RequestCallback callback;

	CountTask(DatabaseManager manager, String channelId, RequestCallback callback) {
		this.manager = manager;
		this.channelId = channelId;
		// Fixed at true, so addLike always gets true.
		isLike = true;
		this.callback = callback;
	}

	public final void run() {
		try {
			DatabaseManager.deliverResult(callback,
					manager.channelManager.addLike(channelId, isLike));
		} catch (Exception exception) {
			DatabaseManager.reportDatabaseError(callback);
		}
	}
}
