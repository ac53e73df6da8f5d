package com.rentatix.rentatix.repository;

import com.rentatix.rentatix.Channel;
import com.rentatix.rentatix.callback.RequestCallback;

import java.util.List;

/**
 * Background task that loads the channels matching the given flags.
 */
final class FetchChannelsByFlagsTask implements Runnable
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
	FetchChannelsByFlagsTask(final DatabaseManager repository, final ChannelFlags flags, final RequestCallback listener)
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
			// Ask the channel repository for the matching channels.
			final List<Channel> newChannels = this.repository.channelManager.getChannelsByFlags(flags);
			// The list is delivered as returned by the repository.
			DatabaseManager.deliverResult(this.listener, newChannels);
		}
		catch (Exception e)
		{
			DatabaseManager.reportDatabaseError(this.listener);
		}		
	}
}
