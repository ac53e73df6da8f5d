/*
 * Turns an editor action from the search field into a click on the activity's search button.
 */
package com.rentatix.rentatix2.addaura;

import android.view.KeyEvent;
import android.widget.TextView;

/**
 * Searches on a null event or on key-down.
 */
final class BlinkxEditorActionListener implements TextView.OnEditorActionListener
{
    final BlinkxActivity activity;

    BlinkxEditorActionListener(final BlinkxActivity blinkxActivity) {
        activity = blinkxActivity;
    }

    @Override
    public final boolean onEditorAction(final TextView textView, final int actionId, final KeyEvent keyEvent) {
        boolean handled = false;
        // A null event comes from an IME action such as the keyboard's search key, and key-up
        // events are ignored, so one key press searches once.
        if (keyEvent == null || keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
            activity.searchButton.performClick();
            // Returns false for the null-event case and true for a key-down event.
            handled = keyEvent != null;
        }
        return handled;
    }
}
