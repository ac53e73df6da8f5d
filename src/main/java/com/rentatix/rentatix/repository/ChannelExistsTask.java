package com.rentatix.rentatix.repository;

import com.rentatix.rentatix.callback.RequestCallback;

/**
 * Background task that reports whether the channel repository can load a channel.
 */
final class ChannelExistsTask implements Runnable
{
	/**
	 * Reference to the enclosing repository instance.
	 */
	final DatabaseManager repository;
	
	/**
	 * Identifier of the channel that should be checked.
	 */
	final String channelId;
	
	/**
	 * Simple events handler for the eventual target.
	 */
	final RequestCallback listener;
	
	/**
	 * Initialise the task with its parameters.
	 */
	ChannelExistsTask(final DatabaseManager repository, final String channelId, final RequestCallback listener)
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
			// The result is boxed as a Boolean because callbacks take an Object.
			final boolean exists = this.repository.channelManager.channelExists(this.channelId);
			DatabaseManager.deliverResult(this.listener, Boolean.valueOf(exists));
		}
		catch (Exception e)
		{
			DatabaseManager.reportDatabaseError(this.listener);
		}
	}
}
