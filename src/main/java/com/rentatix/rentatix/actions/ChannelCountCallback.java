/*
 * Receives the repository lookup for ChannelCountAction and chooses between finishing with the
 * channel's likes and the cached rating path, according to the owner's mode.
 */
package com.rentatix.rentatix.actions;

import com.rentatix.rentatix.Channel;
import com.rentatix.rentatix.callback.RequestCallback;

final class ChannelCountCallback implements RequestCallback {
	final ChannelCountAction owner;
	
	ChannelCountCallback(ChannelCountAction owner) {
    	this.owner = owner;
    }
	
	@Override
    public final void onSuccess(Object result) {
    	if (result == null) {
    		// Without a channel, modes 2 and 4 still try the rating cache, while modes 0 and 1
    		// report -1.
    		switch(owner.mode) {
    		case 2:
    		case 4:
                owner.loadCountCached();
    		    break;
    		case 0:
            case 1:
	    		owner.finishWith(-1);
		    	break;
    	    }
    		return;
    	}
    	
    	Integer count;
    	
    	switch(owner.mode) {
    	case 0:
    	case 1:
    		count = ((Channel) result).getLikes();
    		
    		owner.finishWith(count);
	    	break;
	    
    	case 2:
		case 4:
    		// Likes of -1 means no count, so the channel is kept for loadCountCached to take its
    		// id as the cache key.
    		if (((Channel) result).getLikes() != -1) {
    			owner.finishWith(((Channel) result).getLikes());
    		} else {
    			owner.channel = (Channel) result;
    			
    			owner.loadCountCached();
    		}

    	}
    }

    @Override
    public final void onFailure(int error) {
    	owner.failWithResource(error);
    }
}
