/*
 * Completes an AuraFetchAction from the /aura/get reply. It passes the aura to the repository's
 * postSaveAura before finishing the action, and a failure passes the error resource on.
 */
package com.rentatix.rentatix.actions;

import com.rentatix.rentatix.Aura;
import com.rentatix.rentatix.callback.RequestCallback;

final class AuraFetchResultCallback implements RequestCallback
{
	final AuraFetchAction owner;
	
	AuraFetchResultCallback(AuraFetchAction owner) { this.owner = owner; }
	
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
