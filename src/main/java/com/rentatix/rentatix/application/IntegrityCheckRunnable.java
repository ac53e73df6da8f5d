package com.rentatix.rentatix.application;

import android.util.Log;

import com.rentatix.rentatix.integrity.ResourceChecksum;

/**
 * Verifies bundled resources; success releases one of the setup's permits, while failure or any
 * exception reports load-fail code 6.
 */
final class IntegrityCheckRunnable implements Runnable {
	
	final RentatixSetup loader;
	
	IntegrityCheckRunnable(RentatixSetup loader) {
		this.loader = loader;
	}
	
	@Override
	public final void run() {
		try {
			ResourceChecksum checker = new ResourceChecksum(DataManager.getInstance());
			if (checker.verifyResources()) {
				this.loader.permits.release();
			} else {
				// No permit is released on this path.
				this.loader.postLoadFail(6);
				Log.e("ArLens", "Resource integrity check failed");
			}
		} catch (Exception e) {
			this.loader.postLoadFail(6);
			RentatixSetup.SETUP_LOG.error(e);
		}
	}
}
