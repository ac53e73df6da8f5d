/*
 * Looks an aura up by id in the local repository first. AuraFetchByIdCallback falls back to the
 * server when that lookup fails or finds nothing.
 */
package com.rentatix.rentatix.actions;

import com.rentatix.rentatix.Aura;

public final class AuraFetchAction extends DataManagerAction<Aura>
{
	final String auraId;
	
	public AuraFetchAction(String auraId, ResultCallback<Aura> listener)
	{
		super(listener);
		
		this.auraId = auraId;
	}

	@Override
	protected void execute()
	{
		dataManager.getRepository().fetchAura(auraId, new AuraFetchByIdCallback(this));
	}
}
