/*
 * Handles the local repository lookup for an AuraFetchAction. A found aura finishes the action
 * directly. A failure or a null result both trigger the same /aura/get server request by auraId at
 * priority 2, whose reply goes to AuraFetchResultCallback. That server request is enqueued under
 * the owner's actionId, so it stays part of the same action.
 */
package com.rentatix.rentatix.actions;

import com.rentatix.rentatix.Aura;
import com.rentatix.rentatix.callback.MappedRequest;
import com.rentatix.rentatix.callback.RequestCallback;
import com.rentatix.rentatix.data.ServerType;
import com.rentatix.rentatix.data.SessionManager;

final class AuraFetchByIdCallback implements RequestCallback
{
	final AuraFetchAction owner;
	
	AuraFetchByIdCallback(AuraFetchAction owner) { this.owner = owner; }
	
	@Override
	public final void onFailure(int errorResourceId)
	{
		// The local error resource is dropped here and the server is asked instead. Only a failure
		// of the server request reaches the caller.
		final MappedRequest request = new MappedRequest(
				ServerType.PHONE, 
	    		"/aura/get", 
	    		false,
	    		owner.dataManager.getJsonMapper(),
	    		Aura.class);
		
	    request.addHeader("id", owner.auraId);
	    request.setListener(new AuraFetchResultCallback(owner));
	    request.setPriority(2);
	    
	    final SessionManager session = owner.dataManager.getSessionManager();
	    session.enqueueRequest(owner.actionId, request);
	}

	@Override
	public final void onSuccess(Object data)
	{
		if (data == null)
		{
			final MappedRequest request = new MappedRequest(
					ServerType.PHONE, 
		    		"/aura/get", 
		    		false,
		    		owner.dataManager.getJsonMapper(),
		    		Aura.class);
			
		    request.addHeader("id", owner.auraId);
		    request.setListener(new AuraFetchResultCallback(owner));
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
