package com.rentatix.rentatix.repository;

/**
 * Background task that refreshes one channel. It has no callback, so failures are silent.
 */
final class ClearChannelTask implements Runnable
{
	/**
	 * Reference to the enclosing repository instance.
	 */
	final DatabaseManager repository;
	
	/**
	 * Identifier of the channel to refresh.
	 */
	final String channelId;
	
	/**
	 * Initialise the task with its parameters.
	 */
	ClearChannelTask(final DatabaseManager repository, final String channelId)
	{
		this.repository = repository;
		this.channelId = channelId;
	}

	@Override
	public final void run()
	{
		try
		{
			// An exception is swallowed, so the caller cannot tell whether the refresh happened.
			this.repository.channelManager.refreshChannel(this.channelId);
		}
		catch (Exception e)
		{
			// There is no caller to notify of the failure.
		}
	}
}
