package com.rentatix.rentatix.repository;

import com.rentatix.rentatix.R;
import com.rentatix.rentatix.callback.RequestCallback;
import com.rentatix.rentatix.exceptions.RentatixNumberedException;

final class SaveBytesTask implements Runnable {
	DatabaseManager manager;
	byte imageData[];
	String channelId;
	RequestCallback callback;

	SaveBytesTask(DatabaseManager manager, String channelId, byte imageData[], RequestCallback callback) {
		this.manager = manager;
		this.channelId = channelId;
		this.imageData = imageData;
		this.callback = callback;
	}

	public final void run() {
		try {
			// A false result from setIcon is turned into an exception so that it reaches the same
			// failure path as a thrown error. On success the callback receives the channel id.
			if (manager.channelManager.setIcon(channelId, imageData)) {
				DatabaseManager.deliverResult(callback, channelId);
			} else {
				throw new RentatixNumberedException(R.string.rentatix_databaseError);
			}
		} catch (Exception exception) {
			DatabaseManager.reportDatabaseError(callback);
		}
	}
}
