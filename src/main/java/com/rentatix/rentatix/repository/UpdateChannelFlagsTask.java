package com.rentatix.rentatix.repository;

import com.rentatix.rentatix.callback.RequestCallback;

/**
 * Background task that clears the given ranking flags from a group of channels.
 */
final class UpdateChannelFlagsTask implements Runnable
{
	/**
	 * Reference to the enclosing repository instance.
	 */
	final DatabaseManager repository;
	
	/**
	 * Identifiers of the channels to clear the flags on.
	 */
	final Iterable channelIds;
	
	/**
	 * The flags that should be cleared.
	 */
	final ChannelFlags flags;
	
	/**
	 * The result handler, always null for this task.
	 */
	final RequestCallback listener;
	
	/**
	 * Initialise the task with its parameters.
	 */
	UpdateChannelFlagsTask(final DatabaseManager repository, final Iterable channelIds, final ChannelFlags flags)
	{
		// The id list is walked only when the task runs, so it must stay valid until then.
		this.repository = repository;
		this.channelIds = channelIds;
		this.flags = flags;
		
		// There is no completion handler for this request.
		this.listener = null;
	}

	@Override
	public final void run()
	{
		try
		{
			// Delegate this task to the matching repository.
			final boolean successState = this.repository.channelManager.removeRankings(this.channelIds, this.flags);
			// With no listener, the success flag is discarded.
			DatabaseManager.deliverResult(this.listener, Boolean.valueOf(successState));
		}
		catch (Exception e)
		{
			DatabaseManager.reportDatabaseError(this.listener);
		}
	}
}
