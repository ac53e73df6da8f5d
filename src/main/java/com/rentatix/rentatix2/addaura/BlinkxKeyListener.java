package com.rentatix.rentatix2.addaura;

import android.view.KeyEvent;
import android.view.View;

/**
 * Handles only key-down events.
 */
final class BlinkxKeyListener implements View.OnKeyListener
{
    final BlinkxActivity activity;

    BlinkxKeyListener(final BlinkxActivity blinkxActivity) {
        activity = blinkxActivity;
    }

    @Override
    public final boolean onKey(final View view, final int keyCode, final KeyEvent keyEvent) {
        boolean handled = false;
        // DPAD center or search key triggers the search
        if (keyEvent != null && keyEvent.getAction() == 0 && (keyEvent.getKeyCode() == 23 || keyEvent.getKeyCode() == 84)) {
            activity.searchButton.performClick();
            handled = true;
        }
        return handled;
    }
}
