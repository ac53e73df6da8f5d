/*
 * Releases one permit of the setup, reached through the InitRunnable that scheduled it.
 */
package com.rentatix.rentatix.application;

final class ReleaseRunnable implements Runnable {
	final InitRunnable parent;
	
	ReleaseRunnable(InitRunnable parent) {
		this.parent = parent;
	}
	
	@Override
	public final void run() {
		this.parent.loader.permits.release();
	}
}
