package com.rentatix.rentatix.actions;

import com.rentatix.rentatix.callback.FileDownloadRequest;
import com.rentatix.rentatix.data.ServerType;
import com.rentatix.rentatix.data.SessionManager;

public class ServerLogonAction extends DataManagerAction<String>
{
	/**
	 * Public form always passes includeFlag true to the request.
	 */
	public ServerLogonAction(final String object, final String revision, final boolean highPriority)
	{
		this(object, revision, highPriority, true);
	}
	
	private ServerLogonAction(final String object, final String revision, final boolean highPriority, final boolean includeFlag)
	{
		// Built with no listener.
		super(null);
		
		this.key = object;
		this.value = revision;
		this.highPriority = highPriority;
		this.includeFlag = includeFlag;
	}

	@Override
	protected void execute()
	{
		final FileDownloadRequest request = new FileDownloadRequest(ServerType.PHONE, key, value, includeFlag);
		request.setListener(new ActionCallback(this));
		// High priority maps to 5, otherwise 2; both outrank the priority-1 edit requests used
		// elsewhere.
		request.setPriority(highPriority ? 5 : 2);
		
		final SessionManager sessionManager = dataManager.getSessionManager();
		sessionManager.enqueueRequest(actionId, request);
	}

	/**
	 * key and value become the request's object key and revision.
	 */
	private final String key, value;
	private final boolean highPriority, includeFlag;
}
