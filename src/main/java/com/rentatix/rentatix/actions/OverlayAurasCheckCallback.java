/*
 * Gates overlay deletion: the overlay is removed only when the aura lookup for it returns an empty
 * list.
 */
package com.rentatix.rentatix.actions;

import com.rentatix.rentatix.Aura;
import com.rentatix.rentatix.R;

import java.util.List;

final class OverlayAurasCheckCallback implements ResultCallback<List<Aura>>
{
	final OverlayDeleteAction owner;
	
	OverlayAurasCheckCallback(OverlayDeleteAction owner) { this.owner = owner; }
	
	@Override
	public final void onSuccess(final DataManagerAction<List<Aura>> action, final List<Aura> auras)
	{
		if (auras.size() == 0)
		{
			owner.removeOverlay();
		}
		
		else
		{
			// Otherwise the action fails with a ListErrorMessage carrying the auras that still use
			// the overlay. owner.dataManager serves as the Context that resolves the message text.
			owner.failWithError(new ListErrorMessage<Aura>(
				owner.dataManager,
				R.string.rentatix_error_overlay_has_associated_auras, 
				auras));
		}
	}

	@Override
	public final void onError(final DataManagerAction<List<Aura>> action, final StringResourceMessage error)
	{
		owner.failWithError(error);
	}
}
