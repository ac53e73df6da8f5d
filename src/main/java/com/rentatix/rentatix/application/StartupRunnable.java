/*
 * First setup check: validates the configuration and, if it passes, runs the setup's completion
 * step on the callback executor. Otherwise it maps the failure to a load-fail code.
 */
package com.rentatix.rentatix.application;

import com.rentatix.rentatix.R;
import com.rentatix.rentatix.exceptions.RentatixNumberedException;

final class StartupRunnable implements Runnable {

	final RentatixSetup loader;
	
	StartupRunnable(RentatixSetup loader) {
		this.loader = loader;
	}
	
	@Override
	public final void run() {
		try {
			this.loader.dataManager.checkConfiguration();
			this.loader.dataManager.getCallbackExecutor().execute(this.loader.onSetupComplete);
		} catch (RentatixNumberedException e) {
			RentatixSetup.SETUP_LOG.error(e);
			// Codes: 3 for rentatix_noPreviewSizeError, 8 for rentatix_noTrActInManifestError, 4
			// for any other numbered error, and 5 for class initialisation or loading errors.
			if(e.getResourceId() == R.string.rentatix_noPreviewSizeError) {
				this.loader.postLoadFail(3);
			} else if(e.getResourceId() == R.string.rentatix_noTrActInManifestError) {
				this.loader.postLoadFail(8);
			} else {
				this.loader.postLoadFail(4);
			}
		} catch (ExceptionInInitializerError e) {
			RentatixSetup.SETUP_LOG.error(e);
			this.loader.postLoadFail(5);
		} catch (NoClassDefFoundError e) {
			RentatixSetup.SETUP_LOG.error(e);
			this.loader.postLoadFail(5);
		}
	}

}
