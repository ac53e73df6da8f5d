package com.rentatix.rentatix.actions;

import com.rentatix.rentatix.callback.RequestCallback;

/**
 * This callback runs after the server has accepted the usage events.
 */
final class UsageEventsSaveCallback implements RequestCallback
{
    /**
     * The current root action
     */
    final UsageEventsSyncAction action;

    /**
     * CreateUsageEventsSaveCallback
     * @param usageEventsSyncAction Usage events parent
     */
    UsageEventsSaveCallback(final UsageEventsSyncAction usageEventsSyncAction)
    {
        this.action = usageEventsSyncAction;
    }

    @Override
    public final void onFailure(final int error)
    {
        // Failure state terminates the pending state.
        action.failWithResource(error);
    }

    @Override
    public final void onSuccess(final Object result)
    {
        // The sent events are handed to deleteEvents only after the server has accepted them.
        action.repository.deleteEvents(action.pendingEvents);
        // loadErrorEvents continues the chain with the error-event step.
        action.repository.loadErrorEvents(action.errorEventsCallback);
    }
}
