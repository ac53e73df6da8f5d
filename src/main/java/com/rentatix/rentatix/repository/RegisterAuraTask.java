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
	 * The channel serial name.
	 */
	final String first;
	
	/**
	 * The Aura identifier.
	 */
	final String second;
	
	/**
	 * The old serial identifier.
	 */
	final String third;
	
	/**
	 * The new serial identifier.
	 */
	final String fourth;
	
	/**
	 * Initialise the task with its parameters.
	 */
	RegisterAuraTask(final DatabaseManager repository, final String first, final String second, final String third, final String fourth)
	{
		this.repository = repository;
		this.first = first;
		this.second = second;
		this.third = third;
		this.fourth = fourth;
	}

	@Override
	public final void run()
	{
		try
		{		
			// Transfer the channel's ownership in the channel repository:
			this.repository.channelManager.transferOwnership(this.first, this.second, this.third);

			// Then rename the creator of the stored Auras.
			this.repository.auraStore.renameCreatorUsername(this.fourth, this.third);
		}
		catch (Exception e)
		{
			// There is no caller to notify of the failure.
		}
	}
}
