package com.rentatix.rentatix.repository;

import com.rentatix.rentatix.callback.RequestCallback;

/**
 * Background task that sets the given ranking flags on a group of channels.
 */
final class CheckChannelFlagsTask implements Runnable
{
	/**
	 * Reference to the enclosing repository instance.
	 */
	final DatabaseManager repository;
	
	/**
	 * Identifiers of the channels to set the flags on.
	 */
	final Iterable channelIds;
	
	/**
	 * The flags that should be set.
	 */
	final ChannelFlags flags;
	
	/**
	 * The result handler, always null for this task.
	 */
	final RequestCallback listener;
	
	/**
	 * Initialise the task with its parameters.
	 */
	CheckChannelFlagsTask(final DatabaseManager repository, final Iterable channelIds, final ChannelFlags flags)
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
			// Delegate this task to the matching repository, and pass on whatever it returns.
			final boolean successState = this.repository.channelManager.setRankings(this.channelIds, this.flags);
			// With no listener, the success flag is computed but never reaches anyone.
			DatabaseManager.deliverResult(this.listener, Boolean.valueOf(successState));
		}
		catch (Exception e)
		{
			DatabaseManager.reportDatabaseError(this.listener);
		}
	}
}
