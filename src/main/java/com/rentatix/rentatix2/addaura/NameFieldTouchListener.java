/*
 * Makes the name field focusable, including in touch mode, as soon as it is touched.
 */
package com.rentatix.rentatix2.addaura;

import android.view.MotionEvent;
import android.view.View;

final class NameFieldTouchListener implements View.OnTouchListener
{
    final AddNameAndSelectChannelActivity activity;

    NameFieldTouchListener(final AddNameAndSelectChannelActivity addNameAndSelectChannelActivity) {
        activity = addNameAndSelectChannelActivity;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        activity.nameField.setFocusable(true);
        activity.nameField.setFocusableInTouchMode(true);
        // Returning false lets the touch go on to the field's own handling, so the same touch can
        // focus it.
        return false;
    }
}
