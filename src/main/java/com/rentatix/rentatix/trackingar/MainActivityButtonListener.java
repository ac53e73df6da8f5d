package com.rentatix.rentatix.trackingar;

import android.view.View;

final class MainActivityButtonListener implements View.OnClickListener {
    final MainActivity activity;

    MainActivityButtonListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // Moves the popup to state 301; the value must match a state the popup view handles.
        this.activity.popupView.setState(301);
    }
}
