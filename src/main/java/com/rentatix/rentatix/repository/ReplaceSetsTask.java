package com.rentatix.rentatix.repository;

import com.rentatix.rentatix.callback.RequestCallback;

import java.util.Set;

/**
 * Background task that removes Auras, views and groups. It is the posted counterpart of
 * DatabaseManager.replaceSets.
 */
final class ReplaceSetsTask implements Runnable
{
	/**
	 * Reference to the enclosing repository instance.
	 */
	final DatabaseManager repository;
	
	/**
	 * The full set of Auras that should be removed.
	 */
	final Set set1;
	
	/**
	 * The full set of views that should be removed.
	 */
	final Set set2;
	
	/**
	 * The full set of groups that should be removed.
	 */
	final Set set3;
	
	/**
	 * The result handler, always null for this task.
	 */
	final RequestCallback listener;
	
	/**
	 * Initialise the task with the three sets.
	 */
	ReplaceSetsTask(final DatabaseManager repository, final Set set1, final Set set2, final Set set3)
	{
		this.repository = repository;
		this.set1 = set1;
		this.set2 = set2;
		this.set3 = set3;
		
		// There is no completion handler for this request.
		this.listener = null;
	}
	
	@Override
	public final void run()
	{
		try
		{
			// Delegate this task to the matching repository.
			if (set1 != null)
			{
				// A null Aura set skips this step, but the other two sets are always passed on.
				this.repository.auraStore.removeAurasByIds(set1);
			}
			// Views are removed before thumbnails. An exception here skips the thumbnail step.
			this.repository.settingsStore.deleteViews(this.set2);
			this.repository.augmentationStore.deleteThumbnails(this.set3);
			// The listener is always null, so both this call and the error report below do
			// nothing.
			DatabaseManager.deliverResult(this.listener, null);
		}
		catch (Exception e)
		{
			DatabaseManager.reportDatabaseError(this.listener);
		}
	}
}
