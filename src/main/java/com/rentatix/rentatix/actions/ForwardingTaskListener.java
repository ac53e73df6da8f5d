/*
 * Continues an AuraMoveAction by calling moveAura once a preceding request succeeds, ignoring the
 * result value. A failure fails the action with the message resource id instead.
 */
package com.rentatix.rentatix.actions;

import com.rentatix.rentatix.callback.RequestCallback;

final class ForwardingTaskListener implements RequestCallback {
    final AuraMoveAction action;

    ForwardingTaskListener(AuraMoveAction action) {
        this.action = action;
    }

    @Override
    public final void onFailure(int messageId) {
        this.action.failWithResource(messageId);
    }

    @Override
    public final void onSuccess(Object result) {
        this.action.moveAura();
    }
}
