/*
 * Enqueues one FileDownloadRequest that fetches downloadUrl from the phone server into fileName. A
 * generic ActionCallback reports the String result, and highPriority picks request priority 5 over
 * 2.
 */
package com.rentatix.rentatix.actions;

import com.rentatix.rentatix.callback.FileDownloadRequest;
import com.rentatix.rentatix.data.ServerType;
import com.rentatix.rentatix.data.SessionManager;

public class ServerLogonAction extends DataManagerAction<String>
{
	/**
	 * Public form always passes verifyLength true to the request.
	 */
	public ServerLogonAction(final String downloadUrl, final String fileName, final boolean highPriority)
	{
		this(downloadUrl, fileName, highPriority, true);
	}
	
	/**
	 * Being private, this constructor means callers outside the class cannot choose verifyLength.
	 */
	private ServerLogonAction(final String downloadUrl, final String fileName, final boolean highPriority, final boolean verifyLength)
	{
		// No listener is passed to the base class, and neither constructor accepts one.
		super(null);
		
		this.downloadUrl = downloadUrl;
		this.fileName = fileName;
		this.highPriority = highPriority;
		this.verifyLength = verifyLength;
	}

	@Override
	protected void execute()
	{
		final FileDownloadRequest request = new FileDownloadRequest(ServerType.PHONE, downloadUrl, fileName, verifyLength);
		request.setListener(new ActionCallback(this));
		request.setPriority(highPriority ? 5 : 2);
		
		final SessionManager sessionManager = dataManager.getSessionManager();
		sessionManager.enqueueRequest(actionId, request);
	}

	/**
	 * downloadUrl and fileName become the request's url and file name.
	 */
	private final String downloadUrl, fileName;
	private final boolean highPriority, verifyLength;
}
