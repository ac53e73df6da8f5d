package com.rentatix.rentatix.repository;

import com.rentatix.rentatix.callback.RequestCallback;

/**
 * Background task that fetches the recommended channels as a ChannelIndex.
 */
final class FetchStatisticsTask implements Runnable
{
	/**
	 * Reference to the enclosing repository instance.
	 */
	final DatabaseManager repository;

	/**
	 * Call-back interface for the eventual target of this request.
	 */
	final RequestCallback listener;

	/**
	 * Initialise the task with its parameters.
	 */
	FetchStatisticsTask(final DatabaseManager repository, final RequestCallback listener)
	{
		this.repository = repository;
		this.listener = listener;
	}

	@Override
	public final void run()
	{
		try
		{
			// Ask the channel repository for the recommended channels.
			final ChannelIndex recommended = this.repository.channelManager.getRecommendedChannels();
			// The index is delivered as returned, and may be null.
			DatabaseManager.deliverResult(this.listener, recommended);
		}
		catch (Exception e)
		{
			DatabaseManager.reportDatabaseError(this.listener);
		}
	}
}
