/*
 * Reacts to a data sync finishing for its SyncManager2 owner. On success it clears the owner's
 * pending sync and, when items came back, starts a ThumbnailsAction over them. On error it clears
 * that field only when the failed action is the pending one.
 */
package com.rentatix.rentatix.application;

import com.rentatix.rentatix.actions.DataManagerAction;
import com.rentatix.rentatix.actions.ResultCallback;
import com.rentatix.rentatix.actions.StringResourceMessage;
import com.rentatix.rentatix.actions.ThumbnailsAction;

import java.util.List;

final class ActionResultListener implements ResultCallback{
	final SyncManager2 owner;

	/* package */ ActionResultListener(SyncManager2 owner) {
		this.owner = owner;
	}

	@SuppressWarnings("unchecked")
	@Override
	public final void onSuccess(DataManagerAction action,
			Object result) {
		// The result is assumed to be a List; any other type fails with ClassCastException.
		List items = (List) result;

		owner.dataSync = null;
		
		// The null check on actionSync keeps a second thumbnails action from starting while one is
		// already set.
		if (!items.isEmpty() && owner.actionSync == null){
			owner.actionSync = new ThumbnailsAction(items, owner.triggerListener);
			DataManager.getInstance().runAction(owner.actionSync);
		}
	}

	@Override
	public final void onError(DataManagerAction action,
			StringResourceMessage message) {
		// An error from any other action leaves the pending sync in place.
		if (owner.dataSync != null && action == owner.dataSync){
			owner.dataSync = null;
		}
	}
	
}
