/*
 * Interprets the /augmentation/remove reply for OverlayDeleteAction. A null reply fails with the
 * generic action error, and an ok first WriteResult finishes with its id. An empty list or a first
 * result that is not ok fails with the overlay-delete error. Only the first WriteResult is
 * examined.
 */
package com.rentatix.rentatix.actions;

import com.rentatix.rentatix.R;
import com.rentatix.rentatix.WriteResult;
import com.rentatix.rentatix.callback.RequestCallback;

import java.util.Collections;
import java.util.List;

final class OverlayDeleteCallback implements RequestCallback
{
	final OverlayDeleteAction owner;
	
	OverlayDeleteCallback(OverlayDeleteAction owner) { this.owner = owner; }
	
	@Override
	public final void onSuccess(Object data)
	{
		if (data == null) 
		{
			owner.failWithResource(R.string.rentatix_actionError);
			return;
		}
		
		boolean result = ((List<WriteResult>)data).size() > 0;
		
		if (result && ((List<WriteResult>)data).get(0).isOk())
		{
			// Drops the deleted item from the tracker before reporting success, so
			// listeners see a consistent store.
			owner.dataManager.getTracker().removeItems(null, null, Collections.singleton(((List<WriteResult>)data).get(0).getId()), null);
			
    		owner.finishWith(((List<WriteResult>)data).get(0).getId());
		}
		
		else { owner.failWithResource(R.string.rentatix_error_unable_to_delete_overlay); }
	}

	@Override
	public final void onFailure(int errorResourceId)
	{
		owner.failWithResource(errorResourceId);
	}
}
