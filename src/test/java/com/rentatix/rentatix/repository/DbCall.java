package com.rentatix.rentatix.repository;

import static org.junit.Assert.assertTrue;

import com.rentatix.rentatix.callback.RequestCallback;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

/** Test support: one DatabaseManager call, waited for; what its callback got and on which thread. */
public final class DbCall implements RequestCallback {
	/**
	 * A latch of one: the first callback releases run(). A later callback would overwrite the
	 * fields after the test has read them.
	 */
	private final CountDownLatch done = new CountDownLatch(1);
	/**
	 * These fields are written on the callback's thread and read on the test thread.
	 */
	public volatile Object result;
	public volatile Integer failure;
	public volatile String thread;

	public void onSuccess(Object result) {
		this.result = result;
		thread = Thread.currentThread().getName();
		done.countDown();
	}

	public void onFailure(int errorResId) {
		failure = errorResId;
		thread = Thread.currentThread().getName();
		done.countDown();
	}

	/** Runs the call with a fresh callback and waits up to five seconds for it. */
	public static DbCall run(Consumer<RequestCallback> call) throws InterruptedException {
		DbCall callback = new DbCall();
		call.accept(callback);
		// A call that never answers fails the test after five seconds instead of hanging it.
		assertTrue("the database answered", callback.done.await(5, TimeUnit.SECONDS));
		return callback;
	}

	/** The result of a call that must succeed. */
	@SuppressWarnings("unchecked")
	public static <T> T result(Consumer<RequestCallback> call) throws InterruptedException {
		DbCall callback = run(call);
		assertTrue("database error " + callback.failure, callback.failure == null);
		// The cast is unchecked; a wrong T fails with ClassCastException where the caller assigns
		// the result.
		return (T) callback.result;
	}
}
