/*
 * Click handler that asks the activity to show the dialog with id 1, whatever view was clicked.
 */
package com.rentatix.rentatix2.organizer;

import android.view.View;

final class ShowDialogClickListener implements View.OnClickListener {

    final MeActivity activity;

    ShowDialogClickListener(MeActivity parent) {
        activity = parent;
    }

    @Override
    public final void onClick(View view) {
        activity.showDialog(1);
    }

}
