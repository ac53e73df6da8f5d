package com.rentatix.rentatix2.organizer;

import android.view.KeyEvent;
import android.widget.TextView;

/**
 * Runs the search when the keyboard's done action (6) is pressed.
 */
final class SearchSubmitListener implements TextView.OnEditorActionListener {

    final MeActivity activity;

    SearchSubmitListener(MeActivity parent) {
        activity = parent;
    }

    @Override
    public final boolean onEditorAction(TextView view, int actionId, KeyEvent keyEvent) {
        if (actionId == 6) {
            activity.updateEmail(view.getText());
            view.clearFocus();
            // Returning false lets the editor go on with its own handling of the action.
            return false;
        }
        return false;
    }

}
