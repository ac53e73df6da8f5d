/*
 * Bridges an action's callback style to a blocking Future. The action reports through onSuccess or
 * onError, and each records its value and releases a one-count latch. get and getResult wait on
 * that latch. A recorded error becomes an ExecutionException that wraps a numbered exception
 * carrying the message's resource id.
 */
package com.rentatix.rentatix.application;

import com.rentatix.rentatix.actions.DataManagerAction;
import com.rentatix.rentatix.actions.ResultCallback;
import com.rentatix.rentatix.actions.StringResourceMessage;
import com.rentatix.rentatix.exceptions.RentatixNumberedException;
import com.rentatix.rentatix.repository.SyncPayload;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public final class ActionFuture implements ResultCallback, Future<SyncPayload> {
	/**
	 * A count of one means the first onSuccess or onError releases every waiter, and the latch
	 * also makes result and error visible to the waiting thread.
	 */
	final CountDownLatch latch = new CountDownLatch(1);
	StringResourceMessage error;
	SyncPayload result;
	
	@Override
	public void onSuccess(DataManagerAction action, Object result) {
		this.result = (SyncPayload) result;
		latch.countDown();
	}

	@Override
	public SyncPayload get() throws InterruptedException, ExecutionException {
		return getResult();
	}

	@Override
	public SyncPayload get(long timeout, TimeUnit unit) throws InterruptedException, ExecutionException,
			TimeoutException {
		// await returns false when the time runs out, which leads to TimeoutException; a zero
		// timeout only checks whether a callback has already arrived.
		if (latch.await(timeout, unit)) {
			if(error != null) {
				throw new ExecutionException(new RentatixNumberedException(error.getResourceId()));
			}
			return result;
		}
		throw new TimeoutException();
	}
	
	@Override
	public void onError(DataManagerAction action, StringResourceMessage errorMessage) {
		this.error = errorMessage;
		latch.countDown();
	}
	
	@Override
	public boolean cancel(boolean mayInterruptIfRunning) {
		// Cancelling is not supported and changes nothing, so isCancelled stays false.
		return false;
	}
	
	public SyncPayload getResult() throws InterruptedException, ExecutionException {
		latch.await();
		if(error != null) {
			throw new ExecutionException(new RentatixNumberedException(error.getResourceId()));
		}
		return result;
	}

	@Override
	public boolean isCancelled() {
		return false;
	}
	
	@Override
	public boolean isDone() {
		return latch.getCount() == 0;
	}
}
