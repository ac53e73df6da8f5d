package com.rentatix.rentatix.repository;

import com.rentatix.rentatix.R;
import com.rentatix.rentatix.callback.RequestCallback;

final class ConditionalQueryTask implements Runnable {
	DatabaseManager manager;
	String auraRev;
	String channelId;
	boolean fetchOnSuccess;
	RequestCallback callback;
	String auraId;

	ConditionalQueryTask(DatabaseManager manager, String auraId, String auraRev, String channelId, boolean fetchOnSuccess,
						 RequestCallback callback) {
		this.manager = manager;
		this.auraId = auraId;
		this.auraRev = auraRev;
		this.channelId = channelId;
		this.fetchOnSuccess = fetchOnSuccess;
		this.callback = callback;
	}

	/**
	 * A failed field update reports a database error straight to the callback. Otherwise the
	 * callback gets FALSE, or, when fetchOnSuccess is set, whether a channel matches the new value.
	 */
	public final void run() {
		try {
			if (!manager.auraStore.updateAuraFields(auraId, auraRev, channelId)) {
				callback.onFailure(R.string.rentatix_databaseError);
			} else if (!fetchOnSuccess) {
				DatabaseManager.deliverResult(callback, Boolean.FALSE);
			} else {
				DatabaseManager.deliverResult(callback, manager.channelManager.channelExists(channelId));
			}
		} catch (Exception exception) {
			DatabaseManager.reportDatabaseError(callback);
		}
	}
}
