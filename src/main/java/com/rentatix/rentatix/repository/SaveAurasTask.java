package com.rentatix.rentatix.repository;

import com.rentatix.rentatix.Aura;
import com.rentatix.rentatix.callback.RequestCallback;

import java.util.List;
import java.util.Map;

/**
 * Background task that maps a list of objects to their stored Auras, delivering the map to the
 * callback.
 */
final class SaveAurasTask implements Runnable
{
	/**
	 * Reference to the enclosing repository instance.
	 */
	final DatabaseManager repository;
	
	/**
	 * List of objects that are to be looked-up in the database.
	 */
	final List objects;
	
	/**
	 * Call-back interface that receives the result of the lookup.
	 */
	final RequestCallback listener;
	
	/**
	 * Initialise the task with its parameters.
	 */
	SaveAurasTask(final DatabaseManager repository, final List objects, final RequestCallback listener)
	{
		this.repository = repository;
		this.objects = objects;
		this.listener = listener;
	}

	@Override
	public final void run()
	{
		try
		{
			// The list is read when the task runs, not when it is posted, so later changes by the
			// caller are seen.
			final Map<String, Aura> mappedAuras = this.repository.auraStore.getAurasForObjects(this.objects);
			DatabaseManager.deliverResult(this.listener, mappedAuras);
		}
		catch (Exception e)
		{
			// Any failure is reported as a database error instead of a map.
			DatabaseManager.reportDatabaseError(this.listener);
		}
	}
}
