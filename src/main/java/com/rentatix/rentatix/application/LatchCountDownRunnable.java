/*
 * Runnable that counts down the given latch each time it runs, letting a thread waiting on that
 * latch resume.
 */
package com.rentatix.rentatix.application;

import java.util.concurrent.CountDownLatch;

final class LatchCountDownRunnable implements Runnable {
	
	final CountDownLatch latch;
	
	LatchCountDownRunnable(CountDownLatch latch) {
		this.latch = latch;
	}

	@Override
	public void run() {
		latch.countDown();
	}
}
