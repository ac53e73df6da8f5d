/*
 * Handles a request's outcome for an AuraMoveAction. A failure fails the action with the message
 * resource id. A success finishes the action only when the result is Boolean.TRUE.
 */
package com.rentatix.rentatix.actions;

import com.rentatix.rentatix.callback.RequestCallback;

final class ChannelRetryListener implements RequestCallback {
    final AuraMoveAction action;

    ChannelRetryListener(AuraMoveAction action) {
        this.action = action;
    }

    @Override
    public final void onFailure(int messageId) {
        this.action.failWithResource(messageId);
    }

    @Override
    public final void onSuccess(Object result) {
        if (Boolean.TRUE.equals(result)) {
            this.action.finishWith(Boolean.TRUE);
        } else {
            // Any other result, including null or FALSE, reloads targetChannelId, and
            // ChannelRetryCallback then ends the action from that reload's outcome.
            this.action.dataManager.runAction(new ChannelLoadAction(this.action.targetChannelId, false, new ChannelRetryCallback(this)));
        }
    }
}
