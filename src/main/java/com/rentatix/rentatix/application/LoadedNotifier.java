/*
 * Signals that loading finished: starts the load timer, calls onLoaded, then releases resources.
 * The callback must already be set.
 */
package com.rentatix.rentatix.application;

final class LoadedNotifier implements Runnable {
	final RentatixSetup loader;
	
	LoadedNotifier(RentatixSetup loader) {
		this.loader = loader;
	}
	
	@Override
	public final void run() {
		this.loader.startLoadTimer();
		this.loader.callback.onLoaded();
		this.loader.releaseResources();
	}
}
