package com.rentatix.rentatix.repository;

import com.rentatix.rentatix.callback.RequestCallback;

import java.util.List;

/**
 * Background task that stores a list of channels and then hands the same list back to the
 * callback.
 */
final class SaveChannelsTask implements Runnable
{
	/**
	 * Reference to the enclosing repository instance.
	 */
	final DatabaseManager repository;
	
	/**
	 * Channel list that will be stored in the database.
	 */
	final List channels;
	
	/**
	 * The result handler for the eventual target.
	 */
	final RequestCallback listener;
	
	/**
	 * Initialise the task with its parameters.
	 */
	SaveChannelsTask(final DatabaseManager repository, final List channels, final RequestCallback listener)
	{
		this.repository = repository;
		this.channels = channels;
		this.listener = listener;
	}

	@Override
	public final void run()
	{
		try
		{
			// Store the channels, then hand the same list back to the caller.
			this.repository.channelManager.insertChannels(this.channels);
			// Reached only if insertChannels did not throw, so the callback either gets the list
			// or an error, never both.
			DatabaseManager.deliverResult(this.listener, this.channels);
		}
		catch (Exception e)
		{
			DatabaseManager.reportDatabaseError(this.listener);
		}
	}
}
