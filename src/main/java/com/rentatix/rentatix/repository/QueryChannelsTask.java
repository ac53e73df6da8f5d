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
	 * Identifiers of the channels to rank, in rank order.
	 */
	final List channelIds;
	
	/**
	 * The flags to apply.
	 */
	final ChannelFlags flags;
	
	/**
	 * Rank given to the first identifier.
	 */
	final int startRank;
	
	/**
	 * Whether the existing rankings of this kind are cleared first.
	 */
	final boolean clearRankings;
	
	/**
	 * The handler for the eventual target.
	 */
	final RequestCallback listener;
	
	/**
	 * Initialise the task with its parameters.
	 */
	QueryChannelsTask(final DatabaseManager repository, final List channels, final List channelIds, final ChannelFlags flags, final int startRank, final boolean clearRankings, final RequestCallback listener)
	{
		this.repository = repository;
		this.channels = channels;
		this.channelIds = channelIds;
		this.flags = flags;
		this.startRank = startRank;
		this.clearRankings = clearRankings;
		this.listener = listener;
	}

	@Override
	public final void run()
	{
		try
		{
			// Every parameter is handed through unchanged. The lists are read only when the task
			// runs, so the caller must not change them after posting.
			final List<String> changedChannelIds = this.repository.channelManager.updateAllRankings(this.channels, this.channelIds, this.flags, this.startRank, clearRankings);
			DatabaseManager.deliverResult(this.listener, changedChannelIds);
		}
		catch (Exception e)
		{
			// Any exception from the ranking update is turned into a database error for the
			// callback.
			DatabaseManager.reportDatabaseError(this.listener);
		}
	}
}
