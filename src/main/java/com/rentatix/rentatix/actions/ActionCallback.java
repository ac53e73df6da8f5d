package com.rentatix.rentatix.actions;

import com.rentatix.rentatix.callback.RequestCallback;

/**
 * Request callback that finishes or fails its action with the reply.
 */
public final class ActionCallback implements RequestCallback {

    /**
     * The action this notifier is intended for.
     */
    final DataManagerAction action;

    /**
     * Creates the notifier.
     * @param action The action this notifier is intended for
     */
    protected ActionCallback(final DataManagerAction action) {
        this.action = action;
    }

    /** {@inheritDoc} */
    @Override
    public final void onSuccess(final Object reply) {
        // The raw reply object becomes the action's result unchanged, so its type must match the
        // action's result type.
        this.action.finishWith(reply);
    }

    /** {@inheritDoc} */
    @Override
    public final void onFailure(final int resourceId) {
        this.action.failWithResource(resourceId);
    }

}
