/*
 * Handles the local lookup for an AuraFetchByNameAction. A found aura finishes the action. A
 * failed lookup or a null result both send /aura/get to the phone server at priority 2, and
 * AuraFetchByNameResultCallback takes the reply.
 */
package com.rentatix.rentatix.actions;

import com.rentatix.rentatix.Aura;
import com.rentatix.rentatix.callback.MappedRequest;
import com.rentatix.rentatix.callback.RequestCallback;
import com.rentatix.rentatix.data.ServerType;
import com.rentatix.rentatix.data.SessionManager;

final class AuraFetchByNameCallback implements RequestCallback
{
	final AuraFetchByNameAction owner;
	
	AuraFetchByNameCallback(AuraFetchByNameAction owner) { this.owner = owner; }
	
	@Override
	public final void onFailure(int errorResourceId)
	{
		final MappedRequest request = new MappedRequest(
				ServerType.PHONE, 
	    		"/aura/get", 
	    		false,
	    		owner.dataManager.getJsonMapper(),
	    		Aura.class);
		
	    // The server request carries channelId as its id header; auraName is not sent.
	    request.addHeader("id", owner.channelId);	    
	    request.setListener(new AuraFetchByNameResultCallback(owner));
	    request.setPriority(2);
	    
	    final SessionManager session = owner.dataManager.getSessionManager();
	    session.enqueueRequest(owner.actionId, request);	
	}

	@Override
	public final void onSuccess(Object data)
	{
		// A null result counts as a miss and takes the same server path as onFailure, so the
		// caller never receives a null aura from the local store.
		if (data == null)
		{
			final MappedRequest request = new MappedRequest(
					ServerType.PHONE, 
		    		"/aura/get", 
		    		false,
		    		owner.dataManager.getJsonMapper(),
		    		Aura.class);
			
		    request.addHeader("id", owner.channelId);	    
		    request.setListener(new AuraFetchByNameResultCallback(owner));
		    request.setPriority(2);
		    
		    final SessionManager session = owner.dataManager.getSessionManager();
		    session.enqueueRequest(owner.actionId, request);
		}
		
		else
		{
			owner.finishWith((Aura)data);
		}
	}
}
