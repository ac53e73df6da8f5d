package com.rentatix.rentatix2.organizer;

import android.view.KeyEvent;
import android.view.View;

/**
 * Rewrites a DPAD_CENTER key as ENTER with the same action and sends it back to the view.
 */
final class EnterKeyListener implements View.OnKeyListener {

    final MeActivity activity;

    EnterKeyListener(MeActivity parent) {
        activity = parent;
    }

    @Override
    public final boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
        if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER) {
            view.dispatchKeyEvent(new KeyEvent(keyEvent.getAction(), KeyEvent.KEYCODE_ENTER));
            // The original center key is consumed so only the ENTER copy is acted on.
            return true;
        }
        else {
            return false;
        }
    }

}
