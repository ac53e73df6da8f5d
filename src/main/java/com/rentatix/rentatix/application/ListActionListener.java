/*
 * Chains a list action into a thumbnails action through the owner's actionSync slot, and ends the
 * chain on an error or an empty list.
 */
package com.rentatix.rentatix.application;

import com.rentatix.rentatix.actions.DataManagerAction;
import com.rentatix.rentatix.actions.ResultCallback;
import com.rentatix.rentatix.actions.StringResourceMessage;
import com.rentatix.rentatix.actions.ThumbnailsAction;

import java.util.List;

/**
 * This is a custom listener for the {@link DataManager}.
 * When List action is finished, this class starts the Thumbnails action
 */
final class ListActionListener implements ResultCallback {
	final SyncManager2 owner;
	
	ListActionListener(SyncManager2 owner) {
		this.owner = owner;
	}
	
	@SuppressWarnings({"unchecked", "rawtypes"})
	@Override
	public void onSuccess(DataManagerAction action, Object result) {
		List resultList = (List)result;
		if (resultList.isEmpty()) {
			owner.actionSync =  null;
		}
		// Only the action currently held in actionSync may continue; a result from a replaced
		// action, or one that follows an empty list, stops here.
		if (owner.actionSync == null || owner.actionSync != action) {
			return;
		}
		
		owner.actionSync = new ThumbnailsAction(resultList, this);
		DataManager.getInstance().execute(owner.actionSync);
	}

	@Override
	public void onError(DataManagerAction action, StringResourceMessage errorMessage) {
		owner.actionSync = null;
	}
};
