/*
 * Asks the phone server for /augmentation/counts as a JSON object at priority 1.
 * AugmentationCountsCallback turns the reply into a DataManagerResult, and the request is enqueued
 * under this action's id.
 */
package com.rentatix.rentatix.actions;

import com.rentatix.rentatix.application.DataManagerResult;
import com.rentatix.rentatix.callback.JsonObjectRequest;
import com.rentatix.rentatix.callback.RequestCallback;
import com.rentatix.rentatix.data.ServerType;
import com.rentatix.rentatix.data.SessionManager;

public final class AugmentationCountsAction extends DataManagerAction<DataManagerResult>
{
	public AugmentationCountsAction()
	{
		super(null);
	}
	
	public AugmentationCountsAction(ResultCallback<DataManagerResult> listener)
	{
		super(listener);
	}

	@Override
	protected void execute()
	{
		final JsonObjectRequest request = new JsonObjectRequest(ServerType.PHONE, "/augmentation/counts");
		request.setListener(countsCallback);
		request.setPriority(1);
		
		final SessionManager session = dataManager.getSessionManager();
		session.enqueueRequest(actionId, request);
	}
	
	/**
	 * Built at field initialisation with this as owner, so the listener already exists when
	 * execute attaches it to the request.
	 */
	private final RequestCallback countsCallback = new AugmentationCountsCallback(this);
}
