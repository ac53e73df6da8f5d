package com.rentatix.rentatix2.organizer;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.rentatix.rentatix.R;

/**
 * On next with an empty field, shows the invalid-password dialog and keeps focus in the field.
 */
final class EmptyPasswordListener implements TextView.OnEditorActionListener {

    final MeActivity activity;

    EmptyPasswordListener(MeActivity parent) {
        activity = parent;
    }

    @Override
    public final boolean onEditorAction(TextView view, int actionId, KeyEvent keyEvent) {
        if (actionId == EditorInfo.IME_ACTION_NEXT && view.getText().length() == 0) {
            activity.showDialog(R.string.rentatix_InvalidPassword);
            return true;
        }
        else {
            return false;
        }
    }

}
