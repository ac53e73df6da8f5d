/*
 * Requests a page of a channel's entries from /aura/byChannel with includeDocs and includeImages
 * both false, and maps the reply to ChannelDocsResponse. limit, skip and channelId are sent as
 * they stand in the fields. The reply goes to whatever channelDocsCallback holds when execute
 * runs.
 */
package com.rentatix.rentatix.actions;

import com.rentatix.rentatix.BasicCouchObject;
import com.rentatix.rentatix.callback.MappedRequest;
import com.rentatix.rentatix.callback.RequestCallback;
import com.rentatix.rentatix.data.ServerType;
import com.rentatix.rentatix.data.SessionManager;

import java.util.List;

public final class ChannelDocsAction extends DataManagerAction<List<BasicCouchObject>>
{
	private int limit;
	private int skip;
	private String channelId;

	@Override
	protected void execute()
	{
		final MappedRequest request = new MappedRequest(
				ServerType.PHONE, 
				"/aura/byChannel", 
				dataManager.getJsonMapper(),
				ChannelDocsResponse.class);
		
		request.addHeader("channelId", channelId);
		request.addHeader("includeDocs", false);
		request.addHeader("includeImages", false);
		request.addHeader("limit", limit);
		request.addHeader("skip", skip);
		request.setListener(channelDocsCallback);
		request.setPriority(2);
		
		final SessionManager session = dataManager.getSessionManager();
		session.enqueueRequest(actionId, request);
	}
	
	RequestCallback channelDocsCallback;
	
	/**
	 * The class is final, so this protected, listener-less constructor can only be called from
	 * within this package.
	 */
	protected ChannelDocsAction()
	{
		super(null);
	}
}
