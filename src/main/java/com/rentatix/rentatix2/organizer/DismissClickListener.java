package com.rentatix.rentatix2.organizer;

import android.app.Dialog;
import android.view.View;

/**
 * Closes the given dialog when clicked. The activity reference is not used.
 */
final class DismissClickListener implements View.OnClickListener {
    final ExploreActivity activity;
    final Dialog dialog;

    DismissClickListener(ExploreActivity exploreActivity, Dialog dialog) {
        this.activity = exploreActivity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        this.dialog.dismiss();
    }
}
