/*
 * Ends the like flow when the channel like action finishes. Success shows a long toast and leaves
 * the rate button checked and no longer clickable. An error only drops the action reference, so
 * the rate button keeps its current state.
 */
package com.rentatix.rentatix2;

import android.widget.Toast;

import com.rentatix.rentatix.R;
import com.rentatix.rentatix.actions.DataManagerAction;
import com.rentatix.rentatix.actions.ResultCallback;
import com.rentatix.rentatix.actions.StringResourceMessage;

final class LikeResultCallback implements ResultCallback {
    final LikeCallback parent;
    LikeResultCallback(LikeCallback parent) {
        this.parent = parent;
    }
    @Override
    public final void onSuccess(final DataManagerAction action, final Object result) {
        parent.parent.activity.channelLikeAction = null;
        parent.parent.activity.makeToast(parent.parent.activity.getString(R.string.rentatix_liked_this), Toast.LENGTH_LONG).show();
        parent.parent.activity.rateAuraButton.setClickable(false);
        parent.parent.activity.rateAuraButton.setChecked(true);
    }
    @Override
    public final void onError(final DataManagerAction action, final StringResourceMessage message) {
        parent.parent.activity.channelLikeAction = null;
    }
}
