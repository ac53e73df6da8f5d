/*
 * Receives the rating lookup result for a CachedChannelCountAction. It records the result with the
 * current time in the static maps shared by every instance, then finishes the owner with it.
 */
package com.rentatix.rentatix.actions;

import java.util.Date;

final class CacheStoreCallback implements ResultCallback<Integer>
{
	final CachedChannelCountAction owner;
	
	CacheStoreCallback(CachedChannelCountAction owner) { this.owner = owner; }
	
	@Override
	public final void onSuccess(final DataManagerAction<Integer> action, final Integer data)
	{
		final Date rightNow = new Date();
		final long currentMillis = rightNow.getTime();
		
		CachedChannelCountAction.cacheTimestamps.put(key, currentMillis);
		CachedChannelCountAction.cacheValues.put(key, data);
		
		owner.finishWith(data);
	}
	
	/**
	 * Must be set before the lookup completes, because onSuccess uses key for both cache maps.
	 * loadCountWithCache sets it just before starting the lookup.
	 */
	public final void setKey(String key)
	{
		this.key = key;
	}
	
	@Override
	public final void onError(DataManagerAction<Integer> action, StringResourceMessage error)
	{
		owner.failWithError(error);
	}

	private String key;
}
