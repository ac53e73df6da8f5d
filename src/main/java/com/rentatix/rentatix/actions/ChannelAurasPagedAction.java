/*
 * Fetches the auras of a channel from /aura/byChannel in pages of pageSize, starting at skip.
 * After each page, ChannelAurasPagedCallback decides whether to finish or to advance skip and call
 * fetchPage again. Results accumulate in this action across pages.
 */
package com.rentatix.rentatix.actions;

import com.rentatix.rentatix.Aura;
import com.rentatix.rentatix.callback.MappedRequest;
import com.rentatix.rentatix.callback.RequestCallback;
import com.rentatix.rentatix.data.ServerType;
import com.rentatix.rentatix.data.SessionManager;

import java.util.List;

public final class ChannelAurasPagedAction extends DataManagerAction<List<Aura>>
{
	private final String channelId;
	
	public ChannelAurasPagedAction(String channelId, int pageSize, int skip, boolean prefetch, ResultCallback<List<Aura>> listener)
	{
		super(listener);
		
		this.channelId = channelId;
		// A page size of zero or less becomes 100, and a negative skip becomes 0.
		this.pageSize = pageSize <= 0 ? 100 : pageSize;
		this.fetchAll = prefetch;
		this.skip = skip <= 0 ? 0 : skip;
	}

	@Override
	protected void execute()
	{
		fetchPage();
	}
	
	/**
	 * skip is read when the request is built, so the callback must update it before calling this
	 * again.
	 */
	final void fetchPage()
	{
		final MappedRequest request = new MappedRequest(
				ServerType.PHONE, 
				"/aura/byChannel", 
				dataManager.getJsonMapper(),
				ChannelAurasResponse.class);
		
		request.addHeader("channelId", channelId);
		request.addHeader("limit", pageSize);
		request.addHeader("skip", skip);
		request.setListener(pageCallback);
		request.setPriority(2);
		
		final SessionManager session = dataManager.getSessionManager();
		session.enqueueRequest(actionId, request);
	}
	
	final int pageSize;
	final boolean fetchAll;
	int skip;
	RequestCallback pageCallback = new ChannelAurasPagedCallback(this);
	
	List<Aura> results;
}
