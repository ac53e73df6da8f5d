package com.rentatix.rentatix.repository;

import com.rentatix.rentatix.callback.RequestCallback;

final class SetOtherFlagTask implements Runnable {
	DatabaseManager manager;
	int current;
	boolean isFlagged;
	String objectId;
	RequestCallback view;

	SetOtherFlagTask(DatabaseManager databasemanager, String s, int i, boolean flag,
					 RequestCallback requestcallback) {
		manager = databasemanager;
		objectId = s;
		current = i;
		isFlagged = flag;
		view = requestcallback;
	}

	/**
	 * This mirrors SetFlagTask but acts on the aura store, and the view likewise receives its own
	 * current value.
	 */
	public final void run() {
		try {
			manager.auraStore.setRatingAndLiked(objectId, current, isFlagged);
			DatabaseManager.deliverResult(view, current);
		} catch (Exception exception) {
			DatabaseManager.reportDatabaseError(view);
		}
	}
}
