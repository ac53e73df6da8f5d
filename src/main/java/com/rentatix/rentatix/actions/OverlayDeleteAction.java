/*
 * Deletes an overlay in two steps. execute first runs AuraByOverlayAction for the overlay's uid,
 * and OverlayAurasCheckCallback calls removeOverlay only when that returns no auras. removeOverlay
 * sends the uid and augmentation revision to /augmentation/remove. OverlayDeleteCallback then
 * finishes the action with the removed id or fails it.
 */
package com.rentatix.rentatix.actions;

import com.rentatix.rentatix.Aura;
import com.rentatix.rentatix.addaura.Overlay;
import com.rentatix.rentatix.callback.MappedRequest;
import com.rentatix.rentatix.callback.RequestCallback;
import com.rentatix.rentatix.data.ServerType;
import com.rentatix.rentatix.data.SessionManager;

import java.util.List;

public final class OverlayDeleteAction extends DataManagerAction<String>
{
	private final Overlay overlay;
	
	public OverlayDeleteAction(final Overlay overlay, final ResultCallback<String> listener)
	{
		super(listener);
		
		this.overlay = overlay;
	}

	@Override
	protected void execute()
	{
		final AuraByOverlayAction auraCheck = new AuraByOverlayAction(overlay.getUid(), auraListCallback);
		dataManager.execute(auraCheck);
	}
	
	/**
	 * Calling this directly sends the remove request without the linked-aura check that execute
	 * performs first.
	 */
	protected void removeOverlay()
	{
		final SessionManager session = dataManager.getSessionManager();
		final MappedRequest request = new MappedRequest(
				ServerType.PHONE, 
				"/augmentation/remove", 
				dataManager.getJsonMapper(), 
				new OverlayAuraListType(this));
		
		request.addHeader("_id", overlay.getUid());
		request.addHeader("_rev", overlay.getAugRev());
		request.setListener(removeCallback);
		request.setPriority(1);
		
		session.enqueueRequest(actionId, request);
	}
	
	/**
	 * Built at field initialisation with this as owner, so callbacks exist before execute can
	 * run.
	 */
	private final ResultCallback<List<Aura>> auraListCallback = new OverlayAurasCheckCallback(this);
	private final RequestCallback removeCallback = new OverlayDeleteCallback(this);
}
