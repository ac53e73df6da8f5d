package com.rentatix.rentatix.repository;

import com.rentatix.rentatix.callback.RequestCallback;

import java.util.List;

/**
 * Background task that asks the channel repository to update rankings and delivers the resulting
 * list of channel identifiers.
 */
final class QueryChannelsTask implements Runnable
{
	/**
	 * Reference to the enclosing repository instance.
	 */
	final DatabaseManager repository;
	
	/**
	 * List of Channel objects to work with.
	 */
	final List channels;
	
	/**
	 * A list of channel names.
	 */
	final List requiredNames;
	
	/**
	 * The flags to apply.
	 */
	final ChannelFlags flags;
	
	/**
	 * The number of channels required.
	 */
	final int numRequired;
	
	/**
	 * Flag passed on to the channel repository.
	 */
	final boolean isDynamic;
	
	/**
	 * The handler for the eventual target.
	 */
	final RequestCallback listener;
	
	/**
	 * Initialise the task with its parameters.
	 */
	QueryChannelsTask(final DatabaseManager repository, final List channels, final List requiredNames, final ChannelFlags flags, final int numRequired, final boolean isDynamic, final RequestCallback listener)
	{
		this.repository = repository;
		this.channels = channels;
		this.requiredNames = requiredNames;
		this.flags = flags;
		this.numRequired = numRequired;
		this.isDynamic = isDynamic;
		this.listener = listener;
	}

	@Override
	public final void run()
	{
		try
		{
			// Every parameter is handed through unchanged. The lists are read only when the task
			// runs, so the caller must not change them after posting.
			final List<String> referenceString = this.repository.channelManager.updateAllRankings(this.channels, this.requiredNames, this.flags, this.numRequired, isDynamic);
			DatabaseManager.deliverResult(this.listener, referenceString);
		}
		catch (Exception e)
		{
			// Any exception from the ranking update is turned into a database error for the
			// callback.
			DatabaseManager.reportDatabaseError(this.listener);
		}
	}
}
