package com.rentatix.rentatix.repository;

import com.rentatix.rentatix.Aura;
import com.rentatix.rentatix.callback.RequestCallback;

/**
 * Background task that looks up one Aura by identifier and revision.
 */
final class FetchAuraByNameTask implements Runnable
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
	 * Revision the stored Aura must match.
	 */
	final String revision;
	
	/**
	 * Event handler for the caller.
	 */
	final RequestCallback listener;
	
	/**
	 * Initialise the task with its parameters.
	 */
	FetchAuraByNameTask(final DatabaseManager repository, final String auraId, final String revision, final RequestCallback listener)
	{
		this.repository = repository;
		this.auraId = auraId;
		this.revision = revision;
		this.listener = listener;
	}

	@Override
	public final void run()
	{
		// A store exception reaches the callback as a database error.
		try
		{
			// Ask the store for the stored copy of the Aura.
			final Aura newAura = this.repository.auraStore.getAuraForTrigger(this.auraId, this.revision);
			
			// Whatever the store returns, including null when nothing matches, goes straight to
			// the callback.
			DatabaseManager.deliverResult(this.listener, newAura);
		}
		catch (Exception e)
		{
			DatabaseManager.reportDatabaseError(this.listener);
		}
	}
}
