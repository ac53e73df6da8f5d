package com.rentatix.rentatix.actions;

/**
 * Passes a result back to the action's callback.
 */
final class ResultDeliveryRunnable implements Runnable {

    final DataManagerAction action;

    final Object result;

    ResultDeliveryRunnable(final DataManagerAction action, final Object result) {
        this.action = action;
        this.result = result;
    }

    /** {@inheritDoc} */
    @Override
    public final void run() {
        // If the callback is null, then we don't care about any result
        if ((this.action.callback != null) && !this.action.cancelled) {
            this.action.callback.onSuccess(this.action, this.result);
        }
    }
}
