package com.rentatix.rentatix2.organizer;

import android.view.View;

/**
 * Calls the activity with View.VISIBLE when the watched view gains focus.
 */
final class FocusShowListener implements View.OnFocusChangeListener {

    final MeActivity activity;

    FocusShowListener(MeActivity parent) {
        activity = parent;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        if (hasFocus)
            activity.setNewPasswordVisibility(View.VISIBLE);
    }

}
