/*
 * Finishes the like action with its aura id once the repository has recorded the like. A failure
 * report here is ignored.
 */
package com.rentatix.rentatix.actions;

import com.rentatix.rentatix.callback.RequestCallback;

final class LikeAuraSuccessCallback implements RequestCallback {
    final LikeAuraAction owner;

    LikeAuraSuccessCallback(LikeAuraAction action) {
        owner = action;
    }

    @Override
    public final void onSuccess(Object result) {
        owner.finishWith(owner.auraId);
    }

    @Override
    public final void onFailure(int errorResId) {
    }
}
