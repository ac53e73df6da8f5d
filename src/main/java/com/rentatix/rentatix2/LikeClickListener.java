/*
 * Starts the like flow for the aura shown on the tracking screen. The rate button is unchecked
 * first, and the like action stays on the activity until LikeCallback clears it in either outcome.
 */
package com.rentatix.rentatix2;

import android.view.View;

import com.rentatix.rentatix.Aura;
import com.rentatix.rentatix.actions.LikeAuraAction;
import com.rentatix.rentatix.application.DataManager;

final class LikeClickListener implements View.OnClickListener {
    final CustomTrackingActivity activity;
    final Aura aura;
    LikeClickListener(CustomTrackingActivity activity, Aura aura) {
        this.activity = activity;
        this.aura = aura;
    }
    @Override
    public final void onClick(final View v) {
        activity.rateAuraButton.setChecked(false);
        final LikeCallback callback = new LikeCallback(this);
        activity.auraLikeAction = new LikeAuraAction(aura.getUuid(), callback);
        DataManager.getInstance().execute(activity.auraLikeAction);
    }
}
