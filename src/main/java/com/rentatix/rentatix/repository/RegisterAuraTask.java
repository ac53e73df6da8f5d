package com.rentatix.rentatix.repository;

/**
 * Background task that moves a channel to a new owner and renames the creator of its stored Auras.
 */
final class RegisterAuraTask implements Runnable
{
	/**
	 * Reference to the enclosing repository instance.
	 */
	final DatabaseManager repository;
	
	/**
	 * Identifier of the old owner.
	 */
	final String oldUserId;
	
	/**
	 * Identifier of the new owner.
	 */
	final String newUserId;
	
	/**
	 * User name of the new owner.
	 */
	final String newUserName;
	
	/**
	 * User name of the old owner, as the creator of the stored Auras.
	 */
	final String oldUserName;
	
	/**
	 * Initialise the task with its parameters.
	 */
	RegisterAuraTask(final DatabaseManager repository, final String oldUserId, final String newUserId, final String newUserName, final String oldUserName)
	{
		this.repository = repository;
		this.oldUserId = oldUserId;
		this.newUserId = newUserId;
		this.newUserName = newUserName;
		this.oldUserName = oldUserName;
	}

	@Override
	public final void run()
	{
		try
		{		
			// Transfer the channel's ownership in the channel repository:
			this.repository.channelManager.transferOwnership(this.oldUserId, this.newUserId, this.newUserName);

			// Then rename the creator of the stored Auras.
			this.repository.auraStore.renameCreatorUsername(this.oldUserName, this.newUserName);
		}
		catch (Exception e)
		{
			// There is no caller to notify of the failure.
		}
	}
}
