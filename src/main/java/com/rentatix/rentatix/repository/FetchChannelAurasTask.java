package com.rentatix.rentatix.repository;

import com.rentatix.rentatix.Aura;
import com.rentatix.rentatix.callback.RequestCallback;

import java.util.List;

/**
 * Background task that loads a creator's unplaced Auras and delivers the list to the callback.
 */
final class FetchChannelAurasTask implements Runnable
{
	/**
	 * Reference to the enclosing database manager.
	 */
	final DatabaseManager repository;
	
	/**
	 * User name of the creator whose Auras are fetched.
	 */
	final String creatorName;
	
	/**
	 * Event handler for the caller.
	 */
	final RequestCallback listener;
	
	/**
	 * Initialise the task with its parameters.
	 */
	FetchChannelAurasTask(final DatabaseManager repository, final String creatorName, final RequestCallback listener)
	{
		this.repository = repository;
		this.creatorName = creatorName;
		this.listener = listener;
	}

	@Override
	public final void run()
	{
		// Every failure, including a null result, reaches the callback as a database error rather
		// than an exception.
		try 
		{
			// Pass this to the Aura store and wait for the result to return.
			final List<Aura> newAuras = repository.auraStore.getUnplacedAurasByCreator(this.creatorName);
			// A null result fails here and is reported as a database error.
			newAuras.size();
			// Delivers the list, which may be empty but is never null here.
			DatabaseManager.deliverResult(this.listener, newAuras);
		}
		catch (Exception e)
		{
			DatabaseManager.reportDatabaseError(this.listener);
		}
	}
}
