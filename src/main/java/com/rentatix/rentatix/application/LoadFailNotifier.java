/*
 * Delivers a load-fail code to the setup's callback and then releases the setup's resources; with
 * no callback set, neither step happens.
 */
package com.rentatix.rentatix.application;

final class LoadFailNotifier implements Runnable {
	final RentatixSetup loader;
	final int errorCode;
	
	LoadFailNotifier(RentatixSetup loader, int errorCode) {
		this.loader = loader;
		this.errorCode = errorCode;
	}
	
	@Override
	public final void run() {
		if(this.loader.callback != null) {
			this.loader.callback.onLoadFail(this.errorCode);
			this.loader.releaseResources();
		}
	}
}
