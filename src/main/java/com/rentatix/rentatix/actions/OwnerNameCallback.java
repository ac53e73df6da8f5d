/*
 * Passes the server's owner name, with the owner id, to the repository's channel owner name
 * update; ActionCallback finishes the action with that update's result.
 */
package com.rentatix.rentatix.actions;

import com.rentatix.rentatix.callback.RequestCallback;

final class OwnerNameCallback implements RequestCallback {
	final OwnerNameAction owner;
	
	OwnerNameCallback(OwnerNameAction owner) {
    	this.owner = owner;
    }
	
	@Override
    public final void onSuccess(Object result) {
		owner.dataManager.getRepository().updateChannelOwnerName(owner.ownerId, ((OwnerResponse) result).name, new ActionCallback(owner));
    }

    @Override
    public final void onFailure(int error) {
    	owner.failWithResource(error);
    }
}
