package com.rentatix.rentatix.repository;

import com.rentatix.rentatix.Aura;
import com.rentatix.rentatix.callback.RequestCallback;

/**
 * Background task that looks up one Aura by channel identifier and name.
 */
final class FetchAuraByNameTask implements Runnable
{
	/**
	 * Reference to the enclosing repository instance.
	 */
	final DatabaseManager repository;
	
	/**
	 * Identifier of the channel that contains the Aura.
	 */
	final String channelId;
	
	/**
	 * Identifier of the Aura to fetch.
	 */
	final String name;
	
	/**
	 * Event handler for the caller.
	 */
	final RequestCallback listener;
	
	/**
	 * Initialise the task with its parameters.
	 */
	FetchAuraByNameTask(final DatabaseManager repository, final String channelId, final String name, final RequestCallback listener)
	{
		this.repository = repository;
		this.channelId = channelId;
		this.name = name;
		this.listener = listener;
	}

	@Override
	public final void run()
	{
		// A store exception reaches the callback as a database error.
		try
		{
			// Ask the store for the stored copy of the Aura.
			final Aura newAura = this.repository.auraStore.getAuraForTrigger(this.channelId, this.name);
			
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
