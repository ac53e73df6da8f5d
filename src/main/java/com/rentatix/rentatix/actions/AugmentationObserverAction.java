package com.rentatix.rentatix.actions;

import com.rentatix.rentatix.UsageEvent;
import com.rentatix.rentatix.augmentationevents.LogEventRecord;
import com.rentatix.rentatix.repository.DatabaseManager;

/**
 * Action storing a usage event
 */
public final class AugmentationObserverAction extends DataManagerAction
{
    /**
     * Target for observer action
     */
    private final UsageEvent target;

    /**
     * Constructor
     * @param target Event to store
     */
    public AugmentationObserverAction(final UsageEvent target)
    {
        // The dummy byte only routes this call to the private constructor, which passes no result
        // callback.
        this(target, (byte) 0);
    }

    /**
     * Private Constructor
     * @param target Event to store
     * @param dummy Clarifies this constructor over others
     */
    private AugmentationObserverAction(final UsageEvent target, final byte dummy)
    {
        // With no result callback, onSuccess and onError below are no-ops, so the result of
        // storing the event is discarded.
        super(null);
        this.target = target;
    }

    /**
     * @see DataManagerAction#getLoginDelay()
     */
    @Override
    protected final long getLoginDelay()
    {
        // This action returns 60000 ms (one minute) from getLoginDelay.
        return 60000L;
    }

    @Override
    protected final void execute()
    {
        // The event is stored locally through the database manager; no server request is made
        // here.
        final DatabaseManager repository = dataManager.getRepository();

        // Log event records take a separate repository call
        if (target instanceof LogEventRecord)
        {
            // A LogEventRecord is checked for before the general case, because it needs its own
            // repository call.
            repository.logAugmentationEvent((LogEventRecord) target, new ActionCallback(this));
        }
        else
        {
            // Every other usage event is stored as an ordinary item.
            repository.saveItem(target, new ActionCallback(this));
        }
    }

    /**
     * @see com.rentatix.rentatix.actions.DataManagerAction#onSuccess(com.rentatix.rentatix.actions.DataManagerAction,
     *      java.lang.Object)
     */
    @Override
    public final void onSuccess(final DataManagerAction action, final Object result)
    {
        // NO-OP
    }

    /**
     * @see com.rentatix.rentatix.actions.DataManagerAction#onError(com.rentatix.rentatix.actions.DataManagerAction,
     *      com.rentatix.rentatix.actions.StringResourceMessage)
     */
    @Override
    public final void onError(final DataManagerAction action, final StringResourceMessage error)
    {
        // NO-OP
    }
}
