package com.rentatix.rentatix.repository;

import com.rentatix.rentatix.Channel;
import com.rentatix.rentatix.callback.RequestCallback;

/**
 * Background task that loads a single channel by its key.
 */
final class FetchChannelTask implements Runnable
{
	/**
	 * Reference to the enclosing repository instance.
	 */
	final DatabaseManager repository;
	
	/**
	 * The identifier of the channel to read.
	 */
	final String channelId;
	
	/**
	 * The event handler for the eventual target.
	 */
	final RequestCallback listener;
	
	/**
	 * Initialise the task with its parameters.
	 */
	FetchChannelTask(final DatabaseManager repository, final String channelId, final RequestCallback listener)
	{
		this.repository = repository;
		this.channelId = channelId;
		this.listener = listener;
	}

	@Override
	public final void run()
	{
		try
		{
			// The cast fails if the stored object is not a Channel. A null result is delivered
			// unchanged.
			final Channel newChannel = (Channel) this.repository.channelManager.findByKey(this.channelId);
			DatabaseManager.deliverResult(this.listener, newChannel);
		}
		catch (Exception e)
		{
			DatabaseManager.reportDatabaseError(this.listener);
		}
	}
}
