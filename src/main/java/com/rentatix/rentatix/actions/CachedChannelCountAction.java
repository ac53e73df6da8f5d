/*
 * Produces a like count for an aura id, trying sources in an order chosen by mode. The public
 * constructor always uses mode 2: it fetches the aura from the repository, and
 * CachedChannelCountCallback finishes with the aura's likes. When likes is -1 or nothing is found,
 * the callback falls back to loadCountWithCache. That method either reuses a count from the static
 * cache shared by all instances or runs an AuraRatingGetAction, whose result CacheStoreCallback
 * stores.
 */
package com.rentatix.rentatix.actions;

import com.rentatix.rentatix.Aura;
import com.rentatix.rentatix.application.DataManager;
import com.rentatix.rentatix.callback.RequestCallback;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public final class CachedChannelCountAction extends DataManagerAction<Integer>
{
	public CachedChannelCountAction(String auraId, ResultCallback<Integer> listener)
	{
		this(auraId, listener, 2);
	}

	private CachedChannelCountAction(String key, ResultCallback<Integer> listener, int mode)
	{
		super(listener);
		
		this.mode = mode;
		this.key = key;
		
		// The static maps are created on first construction, so loadCountWithCache can read them
		// without null checks.
		if (CachedChannelCountAction.cacheTimestamps == null)
		{
			CachedChannelCountAction.cacheTimestamps = new HashMap<String, Long>();
		}
		
		if (CachedChannelCountAction.cacheValues == null)
		{
			CachedChannelCountAction.cacheValues = new HashMap<String, Integer>();
		}
	}

	@Override
	protected void execute()
	{
		switch (mode)
		{
    		case 4:
    		case 2:
    			fetchChannel();
    			break;
    			
    		case 3:
    			loadCountWithCache();
    			break;
    			
    		case 1:
    			fetchChannel();
    			break;
    			
    		case 0:
    			if (aura != null && aura.getLikes() != -1)
    			{
    				finishWith(aura.getLikes());
    			}
    			
    			else
    			{
    				fetchChannel();
    			}
    			break;
		}
	}
	
	private void fetchChannel()
	{
		if (aura != null)
		{
			dataManager.getRepository().fetchAura(aura.getUuid(), channelCallback);
		}
		
		else
		{
			dataManager.getRepository().fetchAura(key, channelCallback);
		}
	}

	final void loadCountWithCache()
	{
		Date rightNow = new Date();
		final long currentMillis = rightNow.getTime();
		
		String fetchKey;
		
		if (aura == null)
		{
			fetchKey = key;
		}
		
		else
		{
			fetchKey = aura.getUuid();
		}
		
		// A fresh cached count is reused unless mode 4 forces a new lookup.
		if (cacheTimestamps.containsKey(fetchKey) && currentMillis - cacheTimestamps.get(fetchKey) < 216000000 / 1000 && mode != 4)
		{
			// The cutoff is 216000000 / 1000 = 216000 ms, or 216 s. A count cached 200 s ago is
			// returned here, while one cached 220 s ago is looked up again.
			finishWith(cacheValues.get(fetchKey));
		}
		
		else
		{
			// The key is set on the shared store callback before the lookup starts, so the result
			// is cached under the same id it was looked up by.
			store.setKey(fetchKey);
			
			final AuraRatingGetAction ratingCheck = new AuraRatingGetAction(fetchKey, store);
			DataManager.getInstance().execute(ratingCheck);
		}
	}

	Aura aura;
	final RequestCallback channelCallback = new CachedChannelCountCallback(this);
	private String key;
	final CacheStoreCallback store = new CacheStoreCallback(this);
	static Map<String, Long> cacheTimestamps;
	static Map<String, Integer> cacheValues;
	final int mode;
}
