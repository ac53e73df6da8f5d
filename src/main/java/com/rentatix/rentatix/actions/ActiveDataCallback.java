/*
 * Relays the /phone/activeData outcome to its ActiveDataAction. On success it casts the mapped
 * object to SyncPayload and finishes the action; on failure it passes the error resource on.
 */
package com.rentatix.rentatix.actions;

import com.rentatix.rentatix.callback.RequestCallback;
import com.rentatix.rentatix.repository.SyncPayload;

final class ActiveDataCallback implements RequestCallback
{
	final ActiveDataAction owner;
	
	ActiveDataCallback(ActiveDataAction owner) { this.owner = owner; }
	
	@Override
	public final void onFailure(int errorResourceId)
	{
		owner.failWithResource(errorResourceId);
	}

	@Override
	public final void onSuccess(Object data)
	{
		owner.finishWith((SyncPayload)data);
	}
}
