package com.rentatix.rentatix.repository;

import com.rentatix.rentatix.Channel;
import com.rentatix.rentatix.callback.RequestCallback;

import java.util.List;

/**
 * Background task that loads an owner's channels and, when asked, fills in each channel's Aura
 * count.
 */
final class LoadChannelsTask implements Runnable
{
	/**
	 * Reference to the enclosing repository instance.
	 */
	final DatabaseManager repository;
	
	/**
	 * Owner whose channels are loaded.
	 */
	final String creatorId;
	
	/**
	 * Whether hidden channels are included.
	 */
	final boolean includeHidden;
	
	/**
	 * Whether the number of Auras is filled in for each channel.
	 */
	final boolean includeCount;
	
	/**
	 * The event handler for the eventual target.
	 */
	final RequestCallback listener;
	
	/**
	 * Initialise the task with references to the parameters.
	 */
	LoadChannelsTask(final DatabaseManager repository, final String creatorId, final boolean includeHidden, final boolean includeCount, final RequestCallback listener)
	{
		this.repository = repository;
		this.creatorId = creatorId;
		this.includeHidden = includeHidden;
		this.includeCount = includeCount;
		this.listener = listener;
	}

	@Override
	public final void run()
	{
		try
		{
			// A null list skips the count step and is delivered as null.
			final List<Channel> newChannels = this.repository.channelManager.getChannelsByCreator(this.creatorId, this.includeHidden);
			
			// Fill in the number of Auras of each channel, when asked to.
			if ( this.includeCount && (null != newChannels) )
			{
				// One store query is made per channel, so the cost grows with the number of
				// channels. An exception midway abandons the list and reports a database error.
				for (Channel loopChannel : newChannels)
				{
					// The count comes from the Aura store, keyed by the channel's identifier.
					loopChannel.setAuraCount(this.repository.auraStore.countAurasInChannel(loopChannel.getChannelId()));
				}
			}
			
			DatabaseManager.deliverResult(this.listener, newChannels);
		}
		catch (Exception e)
		{
			DatabaseManager.reportDatabaseError(this.listener);
		}
	}
}
