package com.rentatix.rentatix2.organizer;

import android.view.KeyEvent;
import android.view.View;

/**
 * On key down of ENTER or DPAD_CENTER, closes the keyboard and presses the action button.
 */
final class EnterSubmitKeyListener implements View.OnKeyListener {

    final MeActivity activity;

    EnterSubmitKeyListener(MeActivity parent) {
        activity = parent;
    }

    @Override
    public final boolean onKey(View view, int keycode, KeyEvent keyEvent) {
        // Only ACTION_DOWN is handled, so one key press submits once instead of also on release.
        if (keyEvent.getAction() == KeyEvent.ACTION_DOWN && (keycode == KeyEvent.KEYCODE_ENTER || keycode == KeyEvent.KEYCODE_DPAD_CENTER)) {
            activity.hideKeyboard();
            activity.actionButton.requestFocus();
            activity.actionButton.performClick();
            return true;
        }
        else {
            return false;
        }
    }

}
