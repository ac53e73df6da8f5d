/*
 * Swallows every touch on the view it is attached to.
 */
package com.rentatix.rentatix2.addaura;

import android.view.MotionEvent;
import android.view.View;

final class TouchConsumeListener implements View.OnTouchListener {
    final OverlaysActivity activity;

    TouchConsumeListener(OverlaysActivity overlaysActivity) {
        this.activity = overlaysActivity;
    }

    public final boolean onTouch(View view, MotionEvent motionEvent) {
        // Returning true consumes the event, so it does not reach the views behind.
        return true;
    }
}
