package com.rentatix.rentatix2.organizer;

import android.view.View;

/**
 * Calls the activity with 8, the View.GONE value, when the watched view gains focus.
 */
final class FocusHideListener implements View.OnFocusChangeListener {

    final MeActivity activity;

    FocusHideListener(MeActivity parent) {
        activity = parent;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        if (hasFocus)
            activity.setNewPasswordVisibility(8);
    }

}
