/*
 * Handles the repository aura fetch for a CachedChannelCountAction, branching on the owner's mode.
 * In modes 2 and 4, a known likes value finishes the action at once, while a likes of -1 or a
 * missing aura falls through to the cached rating lookup. Modes 0 and 1 finish with the likes
 * value as it is, or with -1 when nothing came back.
 */
package com.rentatix.rentatix.actions;

import com.rentatix.rentatix.Aura;
import com.rentatix.rentatix.Channel;
import com.rentatix.rentatix.callback.RequestCallback;

final class CachedChannelCountCallback implements RequestCallback
{
	final CachedChannelCountAction owner;
	
	CachedChannelCountCallback(CachedChannelCountAction owner) { this.owner = owner; }
	
	@Override
	public final void onFailure(int errorResourceId)
	{
		owner.failWithResource(errorResourceId);
	}

	@Override
	public final void onSuccess(Object data)
	{
		if (data != null)
		{
			switch (owner.mode)
			{
	    		case 4:
	    		case 2:
	    			if (((Channel)data).getLikes() != -1)
	    			{
	    				owner.finishWith(((Channel)data).getLikes());
	    			}
	    			
	    			else
	    			{
	    				// Storing the aura makes loadCountWithCache key the cache by its uuid
	    				// instead of the original key.
	    				owner.aura = (Aura)data;
	    				owner.loadCountWithCache();
	    			}
	    			break;
	    			
	    		case 1:
	    		case 0:
	    			owner.finishWith(((Channel)data).getLikes());
	    			break;
			}
		}
		
		else 
		{
			switch (owner.mode)
			{
				case 4:
	    		case 2:
	    			owner.loadCountWithCache();
	    			break;

	    		case 1:
	    		case 0:
	    			owner.finishWith(-1);
	    			break;
			}
		}
	}
}
