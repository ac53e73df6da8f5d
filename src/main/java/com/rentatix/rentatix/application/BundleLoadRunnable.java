/*
 * Background setup step that installs the offline data bundle from the raw resource whose id is
 * held in the setup's retryCount field, then queues OfflineDataLoader to read it. One setup permit
 * is released on success and on failure, so waiting steps can go on; failure also notifies the
 * setup.
 */
package com.rentatix.rentatix.application;

import java.util.concurrent.TimeUnit;

final class BundleLoadRunnable implements Runnable {
	final RentatixSetup loader;

	BundleLoadRunnable(RentatixSetup loader) {
		this.loader = loader;
	}

	@Override
	public final void run() {
		try {
			AssetInstaller.installOfflineData(this.loader.dataManager, this.loader.dataManager.getResources().openRawResource(this.loader.retryCount));
			// A delay of 0 queues the load on the executor to run as soon as it can, rather than
			// running it inline here.
			DataManager.getInstance().getScheduledExecutor().schedule(new OfflineDataLoader(), 0, TimeUnit.MILLISECONDS);
			
			this.loader.permits.release();
			
		} catch(Exception e) {
			this.loader.notifyBundleLoadFailure();
			RentatixSetup.SETUP_LOG.error(e);
			this.loader.permits.release();
		} catch(OutOfMemoryError e) {
			this.loader.notifyBundleLoadFailure();
			RentatixSetup.SETUP_LOG.error(e);
			this.loader.permits.release();
		}
	}
		
}
