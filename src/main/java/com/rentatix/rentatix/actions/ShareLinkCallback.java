/*
 * Turns the share link reply into the action's result.
 */
package com.rentatix.rentatix.actions;

import com.rentatix.rentatix.R;
import com.rentatix.rentatix.callback.RequestCallback;

final class ShareLinkCallback implements RequestCallback {
    final ShareLinkAction owner;

    ShareLinkCallback(ShareLinkAction owner) {
        this.owner = owner;
    }

    @Override
    public final void onSuccess(Object result) {
        ShareLinkResponse response = (ShareLinkResponse) result;

        // A missing body or link fails with the generic action error string instead of returning
        // null.
        if (response != null && response.shareLink != null) {
            owner.finishWith(response.shareLink);
        } else {
            owner.failWithResource(R.string.rentatix_actionError);
        }
    }

    @Override
    public final void onFailure(int error) {
        owner.failWithResource(error);
    }
}
