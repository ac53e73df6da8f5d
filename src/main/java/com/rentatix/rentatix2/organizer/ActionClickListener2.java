/*
 * Click handler that does nothing but ask the owning activity to hide the soft keyboard, whatever
 * view was clicked.
 */
package com.rentatix.rentatix2.organizer;

import android.view.View;

final class ActionClickListener2 implements View.OnClickListener {

    final MeActivity activity;

    ActionClickListener2(MeActivity parent) {
        activity = parent;
    }

    @Override
    public final void onClick(View view) {
        activity.hideKeyboard();
    }

}
