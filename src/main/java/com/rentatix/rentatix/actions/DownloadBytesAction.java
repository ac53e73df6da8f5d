/*
 * Downloads the bytes stored under fileKey from the phone server as a single ByteArrayRequest. The
 * request is enqueued under the action's id, and a generic ActionCallback reports the byte array
 * or the error.
 */
package com.rentatix.rentatix.actions;

import com.rentatix.rentatix.callback.ByteArrayRequest;
import com.rentatix.rentatix.data.ServerType;
import com.rentatix.rentatix.data.SessionManager;

public class DownloadBytesAction extends DataManagerAction<byte[]>
{	
	public DownloadBytesAction(String fileKey, boolean highPriority)
	{
		// Convenience form: verifyLength true and no listener.
		this(fileKey, true, highPriority, null);
	}
	
	public DownloadBytesAction(String fileKey, boolean verifyLength, boolean highPriority, ResultCallback<byte[]> listener)
	{
		super(listener);
		
		// The verifyLength argument is stored and passed straight to the request.
		this.verifyLength = verifyLength;
		this.fileKey = fileKey;
		this.highPriority = highPriority;
	}
	
	@Override
	protected void execute()
	{
		ByteArrayRequest request = new ByteArrayRequest(ServerType.PHONE, this.fileKey, this.verifyLength);
		request.setListener(new ActionCallback(this));
		// High priority maps to 5 and normal to 2, the same pair ServerLogonAction uses for its
		// download.
		request.setPriority(highPriority ? 5 : 2);
		
		final SessionManager sessionManager = dataManager.getSessionManager();
		sessionManager.enqueueRequest(actionId, request);
	}
	
	private final String fileKey;
	private final boolean verifyLength, highPriority;
}
