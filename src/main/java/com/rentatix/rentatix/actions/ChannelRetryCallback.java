/*
 * Ends the owning move action after ChannelRetryListener's channel reload. Success always finishes
 * it with TRUE, whatever the reload returned, and an error fails it with the reported message.
 */
package com.rentatix.rentatix.actions;

final class ChannelRetryCallback implements ResultCallback {
    final ChannelRetryListener listener;

    ChannelRetryCallback(ChannelRetryListener channelRetryListener) {
        this.listener = channelRetryListener;
    }

    @Override // com.rentatix.rentatix.actions.ResultCallback
    public final void onSuccess(DataManagerAction dataManagerAction, Object result) {
        this.listener.action.finishWith(Boolean.TRUE);
    }

    @Override // com.rentatix.rentatix.actions.ResultCallback
    public final void onError(DataManagerAction dataManagerAction, StringResourceMessage stringResourceMessage) {
        this.listener.action.failWithError(stringResourceMessage);
    }
}
