/*
 * Looks an aura up in the local repository by channelId and auraName. AuraFetchByNameCallback
 * handles the outcome and any server fallback.
 */
package com.rentatix.rentatix.actions;

import com.rentatix.rentatix.Aura;

public final class AuraFetchByNameAction extends DataManagerAction<Aura>
{
	public AuraFetchByNameAction(String channelId, String auraId, ResultCallback<Aura> listener)
	{
		super(listener);
		
		this.channelId = channelId;
    	// The constructor's auraId argument is stored as auraName.
    	this.auraName = auraId;
	}

	@Override
	protected void execute()
	{
		// Store lookup by Aura id and revision.
		dataManager.getRepository().fetchAuraAtRevision(channelId, auraName, new AuraFetchByNameCallback(this));
	}

	final String channelId;
	private final String auraName;
}
