package com.rentatix.rentatix.actions;

import com.rentatix.rentatix.callback.RequestCallback;

/**
 * This callback ends the sync once the error events have been sent.
 */
final class ErrorEventsSaveCallback implements RequestCallback
{

    /**
     * Parent action
     */
    final UsageEventsSyncAction action;

    /**
     * CreateErrorEventsSaveCallback
     * @param usageEventsSyncAction parent
     */
    ErrorEventsSaveCallback(final UsageEventsSyncAction usageEventsSyncAction)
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
        // The sent error events are handed to deleteEvents only after the server has accepted them,
        // and then the sync finishes.
        action.repository.deleteEvents(action.pendingEvents);
        action.finishWith(null);
    }
}
