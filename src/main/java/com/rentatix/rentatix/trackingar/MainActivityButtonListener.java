/*
 * Click handler for a MainActivity button: each click sets the activity's popup view to its peek
 * state, whatever state it was in before.
 */
package com.rentatix.rentatix.trackingar;

import android.view.View;

import com.rentatix.rentatix2.views.popup.PopupMarker;

final class MainActivityButtonListener implements View.OnClickListener {
    final MainActivity activity;

    MainActivityButtonListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // Moves the popup to its peek state (301).
        this.activity.popupView.setState(PopupMarker.STATE_PEEK);
    }
}
