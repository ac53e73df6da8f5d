package com.rentatix.rentatix.repository;

import com.rentatix.rentatix.callback.RequestCallback;

final class SetFlagTask implements Runnable {
	DatabaseManager manager;
	int current;
	boolean isFlagged;
	String objectId;
	RequestCallback view;

	SetFlagTask(DatabaseManager databasemanager, String s, int i, boolean flag,
				RequestCallback requestcallback) {
		manager = databasemanager;
		objectId = s;
		current = i;
		isFlagged = flag;
		view = requestcallback;
	}

	/**
	 * The view receives the current value it passed in, not anything read back from the store. Any
	 * exception is reported as a failure.
	 */
	public final void run() {
		try {
			manager.channelManager.setLikeState(objectId, current, isFlagged);
			DatabaseManager.deliverResult(view, current);
		} catch (Exception exception) {
			DatabaseManager.reportDatabaseError(view);
		}
	}
}
