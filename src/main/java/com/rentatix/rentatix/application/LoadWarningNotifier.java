/*
 * Passes a warning code to the setup's callback if one is set; unlike the fail path, it releases
 * nothing, so loading goes on.
 */
package com.rentatix.rentatix.application;

final class LoadWarningNotifier implements Runnable {
	final RentatixSetup loader;
	final int warningCode;
	
	LoadWarningNotifier(RentatixSetup loader, int warningCode) {
		this.loader = loader;
		this.warningCode = warningCode;
	}
	
	@Override
	public final void run() {
		if(this.loader.callback != null) {
			this.loader.callback.onLoadWarning(this.warningCode);
		}
	}
}
