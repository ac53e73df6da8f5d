/*
 * Receives the count from ChannelRatingGetAction, records it with the current time in
 * ChannelCountAction's static caches under the key given by setKey, then finishes the owner.
 * setKey must be called before the lookup starts, or the entry lands under an earlier or null key.
 */
package com.rentatix.rentatix.actions;

import java.util.Date;

final class CountCallback implements ResultCallback {
	private String key;
    final ChannelCountAction owner;

    private CountCallback(ChannelCountAction owner) {
    	this.owner = owner;
    }
    
    CountCallback(ChannelCountAction owner, byte unused) {
		this(owner);
	}

	@Override
	public final void onSuccess(DataManagerAction action, Object result) {
    	Integer count = (Integer) result;
    		
    	long time = new Date().getTime();
    		
    	ChannelCountAction.timestampCache.put(key, time);
    	ChannelCountAction.countCache.put(key, count);
    		
    	owner.finishWith(count);
	}

    public final void setKey(String key) {
    	this.key = key;
    }

	@Override
	public final void onError(DataManagerAction action, StringResourceMessage error) {
		owner.failWithError(error);
	}
}
