/*
 * Final check for a password change typed into the new-password field. On done the checks run in a
 * fixed order, and the first failure shows its dialog and consumes the key.
 */
package com.rentatix.rentatix2.organizer;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.rentatix.rentatix.R;

/**
 * On done, checks the old password, then that the new one is not empty, then that it matches
 * confirmField, and only then submits it.
 */
final class PasswordConfirmListener implements TextView.OnEditorActionListener {

    final MeActivity activity;
    final EditText confirmField;

    PasswordConfirmListener(MeActivity parent, EditText field) {
        activity = parent;
        confirmField = field;
    }

    @Override
    public final boolean onEditorAction(TextView view, int actionId, KeyEvent keyEvent) {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            String password = view.getText().toString();
            if (!activity.isOldPasswordCorrect()) {
                activity.showDialog(R.string.rentatix_password_does_not_match_old);
                // Focus moves to rentatix_password_et; the other failures leave focus in this
                // field.
                activity.findViewById(R.id.rentatix_password_et).requestFocus();
                return true;
            }
            // Example: an empty field shows the invalid-password dialog even when the confirmation
            // is also empty, so two empty fields never count as a match.
            if (password == null || view.getText().length() == 0) {
                activity.showDialog(R.string.rentatix_InvalidPassword);
                return true;
            }
            if (!password.equals(confirmField.getText().toString())) {
                activity.showDialog(R.string.rentatix_noMatchPassword);
                return true;
            }
            // resetPassword is reached only after every check passes, and returning false lets the
            // default done handling run afterwards.
            activity.resetPassword(password);
            return false;
        }
        else {
            return false;
        }
    }

}
