package com.rentatix.rentatix.actions;

/**
 * Passes an error message back to the action's callback.
 */
final class ErrorDeliveryRunnable implements Runnable {

    final DataManagerAction action;

    final StringResourceMessage error;

    ErrorDeliveryRunnable(final DataManagerAction action, final StringResourceMessage error) {
        this.action = action;
        this.error = error;
    }

    /** {@inheritDoc} */
    @Override
    public final void run() {
        // If the callback is null, then we don't care about any failure
        if ((this.action.callback != null) && !this.action.cancelled) {
            this.action.callback.onError(this.action, this.error);
        }
    }

}
