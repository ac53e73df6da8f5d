/*
 * Consumes every touch event on the view it is set on without acting, so no touch reaches that
 * view's own handling.
 */
package com.rentatix.rentatix2.addaura;

import android.view.MotionEvent;
import android.view.View;

final class NoOpTouchListener implements View.OnTouchListener
{
    final TakeTriggerView view;

    NoOpTouchListener(final TakeTriggerView takeTriggerView) {
        view = takeTriggerView;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        return true;
    }
}
