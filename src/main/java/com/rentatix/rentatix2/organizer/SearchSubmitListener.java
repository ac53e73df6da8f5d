/*
 * Editor listener whose done action sends the field's text to the activity's updateEmail and then
 * clears focus from the field.
 */
package com.rentatix.rentatix2.organizer;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

/**
 * Runs the search when the keyboard's done action is pressed.
 */
final class SearchSubmitListener implements TextView.OnEditorActionListener {

    final MeActivity activity;

    SearchSubmitListener(MeActivity parent) {
        activity = parent;
    }

    @Override
    public final boolean onEditorAction(TextView view, int actionId, KeyEvent keyEvent) {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            activity.updateEmail(view.getText());
            view.clearFocus();
            // Returning false leaves the default done handling, such as closing the keyboard, to
            // the editor.
            return false;
        }
        return false;
    }

}
