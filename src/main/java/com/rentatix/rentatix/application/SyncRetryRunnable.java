/*
 * Runnable that releases the sync manager's backoff; SyncManager posts it with a delay when a sync
 * backs off.
 */
package com.rentatix.rentatix.application;

final class SyncRetryRunnable implements Runnable {
	
	final SyncManager syncManager;
	
	SyncRetryRunnable(SyncManager syncManager) {
		this.syncManager = syncManager;
	}

	@Override
	public void run() {
		syncManager.releaseBackoff();
	}
}
