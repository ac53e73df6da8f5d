package com.rentatix.rentatix.repository;

import com.rentatix.rentatix.Aura;
import com.rentatix.rentatix.callback.RequestCallback;

/**
 * Background task that loads one Aura by key.
 */
final class FetchAuraTask implements Runnable
{
	/**
	 * Reference to the enclosing repository instance.
	 */
	final DatabaseManager repository;
	
	/**
	 * Identifier of the Aura to fetch.
	 */
	final String auraId;
	
	/**
	 * Event handler for the caller.
	 */
	final RequestCallback listener;
	
	/**
	 * Initialise the task with its parameters.
	 */
	FetchAuraTask(final DatabaseManager repository, final String auraId, final RequestCallback listener)
	{
		this.repository = repository;
		this.auraId = auraId;
		this.listener = listener;
	}

	@Override
	public final void run()
	{
		// The cast fails if the stored object is not an Aura, and that failure is then reported as
		// a database error.
		try
		{
			// Ask the store for the stored copy of the Aura.
			final Aura oldAura = (Aura) this.repository.auraStore.findByKey(auraId);
			
			// Null is delivered as-is when no Aura matches the key.
			DatabaseManager.deliverResult(this.listener, oldAura);
		}
		catch (Exception e)
		{
			DatabaseManager.reportDatabaseError(this.listener);
		}
	}
}
