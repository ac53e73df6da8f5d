package com.rentatix.rentatix.repository;

import com.rentatix.rentatix.R;
import com.rentatix.rentatix.callback.RequestCallback;

final class ConditionalQueryTask implements Runnable {
	DatabaseManager manager;
	String attrName;
	String attrValue;
	boolean fetchOnSuccess;
	RequestCallback view;
	String objectId;

	ConditionalQueryTask(DatabaseManager databasemanager, String s, String s1, String s2, boolean flag,
						 RequestCallback requestcallback) {
		manager = databasemanager;
		objectId = s;
		attrName = s1;
		attrValue = s2;
		fetchOnSuccess = flag;
		view = requestcallback;
	}

	/**
	 * A failed field update reports a database error straight to the view. Otherwise the view gets
	 * FALSE, or, when fetchOnSuccess is set, whether a channel matches the new value.
	 */
	public final void run() {
		try {
			if (!manager.auraStore.updateAuraFields(objectId, attrName, attrValue)) {
				view.onFailure(R.string.rentatix_databaseError);
			} else if (!fetchOnSuccess) {
				DatabaseManager.deliverResult(view, Boolean.FALSE);
			} else {
				DatabaseManager.deliverResult(view, manager.channelManager.loadFromDatabase(attrValue));
			}
		} catch (Exception exception) {
			DatabaseManager.reportDatabaseError(view);
		}
	}
}
