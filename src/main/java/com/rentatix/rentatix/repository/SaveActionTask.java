/*
 * Applies one aura update through the aura store on a worker thread, then hands TRUE to the
 * callback; any exception instead reports a database error to that callback.
 */
package com.rentatix.rentatix.repository;

import com.rentatix.rentatix.actions.AuraInfo;
import com.rentatix.rentatix.callback.RequestCallback;

final class SaveActionTask implements Runnable {
	DatabaseManager manager;
	AuraInfo auraInfo;
	RequestCallback callback;

	SaveActionTask(DatabaseManager manager, AuraInfo auraInfo, RequestCallback callback) {
		this.manager = manager;
		this.auraInfo = auraInfo;
		this.callback = callback;
	}

	public final void run() {
		try {
			manager.auraStore.applyAuraUpdate(auraInfo);
			// Sent only after applyAuraUpdate returns without throwing.
			DatabaseManager.deliverResult(callback, Boolean.TRUE);
		} catch (Exception exception) {
			DatabaseManager.reportDatabaseError(callback);
		}
	}
}
