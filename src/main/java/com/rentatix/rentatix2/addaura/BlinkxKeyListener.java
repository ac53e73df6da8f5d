/*
 * Starts a search when D-pad center or the search key is pressed on the view this listener is
 * attached to.
 */
package com.rentatix.rentatix2.addaura;

import android.view.KeyEvent;
import android.view.View;

final class BlinkxKeyListener implements View.OnKeyListener
{
    final BlinkxActivity activity;

    BlinkxKeyListener(final BlinkxActivity blinkxActivity) {
        activity = blinkxActivity;
    }

    @Override
    public final boolean onKey(final View view, final int keyCode, final KeyEvent keyEvent) {
        // Only key-down counts, so each press clicks the search button once. Any other key returns
        // false and reaches the view's normal handling.
        boolean handled = false;
        // DPAD center or search key triggers the search
        if (keyEvent != null && keyEvent.getAction() == KeyEvent.ACTION_DOWN && (keyEvent.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER || keyEvent.getKeyCode() == KeyEvent.KEYCODE_SEARCH)) {
            activity.searchButton.performClick();
            handled = true;
        }
        return handled;
    }
}
