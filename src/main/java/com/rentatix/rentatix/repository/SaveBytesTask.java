package com.rentatix.rentatix.repository;

import com.rentatix.rentatix.R;
import com.rentatix.rentatix.callback.RequestCallback;
import com.rentatix.rentatix.exceptions.RentatixNumberedException;

final class SaveBytesTask implements Runnable {
	DatabaseManager manager;
	byte data[];
	String idChannel;
	RequestCallback view;

	SaveBytesTask(DatabaseManager databasemanager, String s, byte abyte0[], RequestCallback requestcallback) {
		manager = databasemanager;
		idChannel = s;
		data = abyte0;
		view = requestcallback;
	}

	public final void run() {
		try {
			// A false result from setIcon is turned into an exception so that it reaches the same
			// failure path as a thrown error. On success the view receives the channel id.
			if (manager.channelManager.setIcon(idChannel, data)) {
				DatabaseManager.deliverResult(view, idChannel);
			} else {
				throw new RentatixNumberedException(R.string.rentatix_databaseError);
			}
		} catch (Exception exception) {
			DatabaseManager.reportDatabaseError(view);
		}
	}
}
