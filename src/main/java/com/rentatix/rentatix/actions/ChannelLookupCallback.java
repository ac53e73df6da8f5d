/*
 * Handles the AuraDocument reply for an ActionAddAura. It records the aura id, then either adds
 * the aura at once or first checks the channel named in the reply.
 */
package com.rentatix.rentatix.actions;

import com.rentatix.rentatix.callback.RequestCallback;

final class ChannelLookupCallback implements RequestCallback
{
	final ActionAddAura owner;
	
	ChannelLookupCallback(ActionAddAura owner) { this.owner = owner; }
	
	@Override
	public final void onFailure(int errorResourceId)
	{
		owner.failWithResource(errorResourceId);
	}

	@Override
	public final void onSuccess(Object data)
	{
		owner.auraId = ((AuraDocument)data).auraId;
		
		final String replyChannelId = ((AuraDocument)data).channelId;
		
		// The add goes ahead when the owner already has a channel or the reply names none.
		// Otherwise the reply's channel is adopted and ActionCheckNameAvailable runs, reporting to
		// the owner's boolCallback.
		if (owner.channelId != null || replyChannelId == null)
		{
			owner.dataManager.getRepository().incrementChannelAuraCount(owner.channelId);
			owner.add();
		}
		
		else
		{
			owner.channelId = replyChannelId;
			
			final ActionCheckNameAvailable checkAvailable = new ActionCheckNameAvailable(owner.channelId, owner.boolCallback);
			owner.dataManager.execute(checkAvailable);
		}
	}
}
