package com.rentatix.rentatix.repository;

import com.rentatix.rentatix.callback.RequestCallback;

import java.util.List;

/**
 * Background task that loads the identifiers of the channels matching the given flags.
 */
final class FetchChannelNamesTask implements Runnable
{
	/**
	 * Reference to the enclosing repository instance.
	 */
	final DatabaseManager repository;
	
	/**
	 * Flags that the returned channels must match.
	 */
	final ChannelFlags flags;
	
	/**
	 * Call-back interface for the eventual target of this request.
	 */
	final RequestCallback listener;
	
	/**
	 * Initialise the task with its parameters.
	 */
	FetchChannelNamesTask(final DatabaseManager repository, final ChannelFlags flags, final RequestCallback listener)
	{
		this.repository = repository;
		this.flags = flags;
		this.listener = listener;
	}
	
	@Override
	public final void run()
	{
		try
		{
			final List<String> channelIds = this.repository.channelManager.getChannelIds(flags);
			// Only identifiers are delivered, not Channel objects.
			DatabaseManager.deliverResult(this.listener, channelIds);
		}
		catch (Exception e)
		{
			DatabaseManager.reportDatabaseError(this.listener);
		}
	}
}
