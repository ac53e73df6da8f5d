/*
 * Ties the old-password check to the keyboard's next and done keys and leaves the comparison to
 * the activity's isOldPasswordCorrect.
 */
package com.rentatix.rentatix2.organizer;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.rentatix.rentatix.R;

/**
 * On next or done, blocks the action with a dialog if the old-password check fails.
 */
final class OldPasswordCheckListener implements TextView.OnEditorActionListener {

    final MeActivity activity;

    OldPasswordCheckListener(MeActivity parent) {
        activity = parent;
    }

    @Override
    public final boolean onEditorAction(TextView view, int actionId, KeyEvent keyEvent) {
        if (actionId == EditorInfo.IME_ACTION_NEXT || actionId == EditorInfo.IME_ACTION_DONE) {
            // Returning true consumes the key, so focus stays in the field. False lets the
            // editor's default next or done handling run, and any other action passes through
            // untouched.
            if (!activity.isOldPasswordCorrect()) {
                activity.showDialog(R.string.rentatix_password_does_not_match_old);
                return true;
            }
            else {
                return false;
            }
        }
        else {
            return false;
        }
    }

}
