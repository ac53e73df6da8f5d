/*
 * Setup step that gets the tracker and schedules a ReleaseRunnable on it with a delay of 10.0, so
 * a setup permit is released later. If getting the tracker fails, including class initialisation
 * or loading errors, it reports load-fail code 5.
 */
package com.rentatix.rentatix.application;

final class InitRunnable implements Runnable {
	
	final RentatixSetup loader;
	
	InitRunnable(RentatixSetup loader) {
		this.loader = loader;
	}
	
	@Override
	public final void run() {
		try {
			DataManager.getInstance().getTracker();
			
			DataManager.getInstance().getTracker().runAfterDelay(new ReleaseRunnable(this), 10.0);
			
		} catch (Exception e) {
			RentatixSetup.SETUP_LOG.error(e);
			this.loader.postLoadFail(5);
		} catch (ExceptionInInitializerError e) {
			RentatixSetup.SETUP_LOG.error(e);
			this.loader.postLoadFail(5);
		} catch (NoClassDefFoundError e) {
			RentatixSetup.SETUP_LOG.error(e);
			this.loader.postLoadFail(5);
		}
	}
}
