package com.rentatix.rentatix2.organizer;

import android.view.KeyEvent;
import android.view.View;

/**
 * On key down of ENTER (66) or DPAD_CENTER (23), closes the keyboard and presses the action
 * button.
 */
final class EnterSubmitKeyListener implements View.OnKeyListener {

    final MeActivity activity;

    EnterSubmitKeyListener(MeActivity parent) {
        activity = parent;
    }

    @Override
    public final boolean onKey(View view, int keycode, KeyEvent keyEvent) {
        // Only ACTION_DOWN (0) is handled, so one key press submits once instead of also on
        // release.
        if (keyEvent.getAction() == 0 && (keycode == 66 || keycode == 23)) {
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
