/*
 * Fetches an owner record by id from /owner/get at priority 1; OwnerNameCallback passes the name
 * to the repository, and the action ends when that update completes.
 */
package com.rentatix.rentatix.actions;

import com.rentatix.rentatix.callback.MappedRequest;
import com.rentatix.rentatix.callback.RequestCallback;
import com.rentatix.rentatix.data.ServerType;

public final class OwnerNameAction extends DataManagerAction<String> {
	final String ownerId;
	
	private final RequestCallback ownerCallback = new OwnerNameCallback(this);
	
	public OwnerNameAction(String ownerId, ResultCallback<String> callback) {
		super(callback);
		
		this.ownerId = ownerId;
	}

	@Override
	protected final void execute() {
		MappedRequest request = new MappedRequest(ServerType.PHONE, 
				"/owner/get", 
				false, 
				dataManager.getJsonMapper(), 
				OwnerResponse.class);
		request.setListener(ownerCallback);
		request.addHeader("id", ownerId);
		request.setPriority(1);
		dataManager.getSessionManager().enqueueRequest(actionId, request);
	}
}
