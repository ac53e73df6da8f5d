package com.rentatix.rentatix.repository;

import com.rentatix.rentatix.Aura;

final class SaveAuraTask implements Runnable {
	DatabaseManager manager;
	Aura aura;

	SaveAuraTask(DatabaseManager databasemanager, Aura aura) {
		manager = databasemanager;
		this.aura = aura;
	}

	/**
	 * There is no callback here, so both the result and the failure notification are sent with a
	 * null view.
	 */
	public final void run() {
		try {
			manager.auraStore.insertOrUpdateAura(aura);
			DatabaseManager.deliverResult(null, null);
		} catch (Exception exception) {
			DatabaseManager.reportDatabaseError(null);
		}
	}
}
