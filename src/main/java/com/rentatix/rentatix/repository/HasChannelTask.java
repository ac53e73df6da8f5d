package com.rentatix.rentatix.repository;

import com.rentatix.rentatix.callback.RequestCallback;

/**
 * Background task that deletes a channel by key from the channel repository.
 */
final class HasChannelTask implements Runnable
{
	/**
	 * Reference to the enclosing repository instance.
	 */
	final DatabaseManager repository;
	
	/**
	 * Identifier of the channel to remove.
	 */
	final String channelId;
	
	/**
	 * The result handler, always null for this task.
	 */
	final RequestCallback listener;
	
	/**
	 * Initialise the task with its parameters.
	 */
	HasChannelTask(final DatabaseManager repository, final String channelId)
	{
		this.repository = repository;
		this.channelId = channelId;
		
		// There is no completion handler for this request.
		this.listener = null;
	}

	@Override
	public final void run()
	{
		try
		{
			// Delegate this task to the matching repository.
			final boolean removed = this.repository.channelManager.deleteByKey(this.channelId);
			// The listener is null, so the outcome is not reported.
			DatabaseManager.deliverResult(this.listener, Boolean.valueOf(removed));
		}
		catch (Exception e)
		{
			DatabaseManager.reportDatabaseError(this.listener);
		}
	}
}
