package com.rentatix.rentatix.repository;

import com.rentatix.rentatix.callback.RequestCallback;

import java.util.Set;

/**
 * Background task that removes Auras, views and trigger thumbnails. It is the posted counterpart of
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
	final Set auraIds;
	
	/**
	 * The full set of views that should be removed.
	 */
	final Set viewedAuraIds;
	
	/**
	 * The full set of trigger thumbnails that should be removed.
	 */
	final Set thumbnailUuids;
	
	/**
	 * The result handler, always null for this task.
	 */
	final RequestCallback listener;
	
	/**
	 * Initialise the task with the three sets.
	 */
	ReplaceSetsTask(final DatabaseManager repository, final Set auraIds, final Set viewedAuraIds, final Set thumbnailUuids)
	{
		this.repository = repository;
		this.auraIds = auraIds;
		this.viewedAuraIds = viewedAuraIds;
		this.thumbnailUuids = thumbnailUuids;
		
		// There is no completion handler for this request.
		this.listener = null;
	}
	
	@Override
	public final void run()
	{
		try
		{
			// Delegate this task to the matching repository.
			if (auraIds != null)
			{
				// A null Aura set skips this step, but the other two sets are always passed on.
				this.repository.auraStore.removeAurasByIds(auraIds);
			}
			// Views are removed before thumbnails. An exception here skips the thumbnail step.
			this.repository.viewedAuraStore.deleteViews(this.viewedAuraIds);
			this.repository.thumbnailStore.deleteThumbnails(this.thumbnailUuids);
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
