/*
 * Completes an AuraFetchByNameAction from the server reply. The aura is first passed to the
 * repository's postSaveAura, then handed to the caller; a failure passes the error resource on.
 */
package com.rentatix.rentatix.actions;

import com.rentatix.rentatix.Aura;
import com.rentatix.rentatix.callback.RequestCallback;

final class AuraFetchByNameResultCallback implements RequestCallback
{
	final AuraFetchByNameAction owner;
	
	AuraFetchByNameResultCallback(AuraFetchByNameAction owner) { this.owner = owner; }
	
	@Override
	public final void onSuccess(Object data)
	{
		owner.dataManager.getRepository().postSaveAura((Aura)data);
		owner.finishWith((Aura)data);
	}

	@Override
	public final void onFailure(int errorResourceId)
	{
		owner.failWithResource(errorResourceId);
	}
}
