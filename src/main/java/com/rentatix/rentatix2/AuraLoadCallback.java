/*
 * Reacts to an aura load for the tracking screen. Both outcomes first clear the activity's
 * tracking action, and success with an aura shows the share and rate buttons. The action tag, when
 * present, is a Pair: its first value marks a load started from sharing, and its second value is
 * the aura id used when no aura came back.
 */
package com.rentatix.rentatix2;

import android.util.Pair;

import com.rentatix.rentatix.Aura;
import com.rentatix.rentatix.actions.DataManagerAction;
import com.rentatix.rentatix.actions.ResultCallback;
import com.rentatix.rentatix.actions.StringResourceMessage;

final class AuraLoadCallback implements ResultCallback {
    final CustomTrackingActivity activity;
    AuraLoadCallback(CustomTrackingActivity activity) {
        this.activity = activity;
    }
    @Override
    public final void onSuccess(final DataManagerAction action, final Object result) {
        final Aura aura = (Aura) result;
        CustomTrackingActivity.clearTrackingAction(activity);
        // A null action or null tag reads as false, so no screenshot button is shown.
        final boolean triggerFromShare = action != null && action.getTag() != null && (Boolean) ((Pair) action.getTag()).first;
        if (aura != null) {
            CustomTrackingActivity.showShareButton(activity, aura);
            CustomTrackingActivity.showRateButton(activity, aura);
            if (triggerFromShare) {
                CustomTrackingActivity.showScreenshotButton(activity, aura.getUuid());
            }
        } else if (triggerFromShare) {
            // Without an aura, the screenshot button still appears for the id carried in the tag.
            CustomTrackingActivity.showScreenshotButton(activity, (String) ((Pair)action.getTag()).second);
        }
    }
    @Override
    public final void onError(final DataManagerAction action, final StringResourceMessage message) {
        CustomTrackingActivity.clearTrackingAction(activity);
        if (action != null && action.getTag() != null && (Boolean) ((Pair) action.getTag()).first) {
            CustomTrackingActivity.showScreenshotButton(activity, (String) ((Pair)action.getTag()).second);
        }
    }
}
