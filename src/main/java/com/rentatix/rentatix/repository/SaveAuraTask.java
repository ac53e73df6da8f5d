package com.rentatix.rentatix.repository;

import com.rentatix.rentatix.Aura;

final class SaveAuraTask implements Runnable {
	DatabaseManager manager;
	Aura aura;

	SaveAuraTask(DatabaseManager manager, Aura aura) {
		this.manager = manager;
		this.aura = aura;
	}

	/**
	 * There is no callback here, so both the result and the failure notification are sent with a
	 * null callback.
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
