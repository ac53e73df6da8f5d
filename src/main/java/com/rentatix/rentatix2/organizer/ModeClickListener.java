/*
 * Click listener bound to one profile mode and one My Auras mode. It switches the activity only
 * when something would change, then always refreshes the loading text.
 */
package com.rentatix.rentatix2.organizer;

import android.view.View;

/**
 * Listener for selecting a profile mode (and, for my auras, the public/private mode).
 */
final class ModeClickListener implements View.OnClickListener {

    ModeClickListener(MeActivity activity, MeActivity.PROFILE_MODE profileMode,
            MeActivity.MY_AURAS_MODE myAurasMode) {
        super();

        this.activity = activity;
        this.profileMode = profileMode;
        this.myAurasMode = myAurasMode;
    }

    /* Fields. */
    final MeActivity activity;

    final MeActivity.PROFILE_MODE profileMode;

    final MeActivity.MY_AURAS_MODE myAurasMode;

    /** {@inheritDoc} */
    @Override
    public final void onClick(View v) {
        // The My Auras mode counts only when the target is MY_AURAS; e.g. clicking another mode
        // that is already shown only updates the loading text.
        if (profileMode != activity.profileMode
                || ((profileMode == MeActivity.PROFILE_MODE.MY_AURAS) && (myAurasMode != activity.myAurasMode))) {
            activity.showProfileMode(profileMode, myAurasMode);
        }
        activity.updateLoadingText();
    }
}
