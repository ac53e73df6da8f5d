package com.rentatix.rentatix2.organizer;

import android.view.View;

/**
 * Calls the activity with View.GONE when the watched view gains focus.
 */
final class FocusHideListener implements View.OnFocusChangeListener {

    final MeActivity activity;

    FocusHideListener(MeActivity parent) {
        activity = parent;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        if (hasFocus)
            activity.setNewPasswordVisibility(View.GONE);
    }

}
