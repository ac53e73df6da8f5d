/*
 * Focuses the camera through the main view on each ACTION_DOWN, but only once the preview surface
 * is ready.
 */
package com.rentatix.rentatix.trackingar;

import android.view.MotionEvent;
import android.view.View;

final class RentatixTouchListener implements View.OnTouchListener {
    final RentatixMainView view;
    final CameraPreview preview;

    RentatixTouchListener(RentatixMainView view, CameraPreview preview) {
        this.view = view;
        this.preview = preview;
    }

    public final boolean onTouch(View v, MotionEvent event) {
        // Earlier touches are consumed and dropped.
        if (!this.preview.isSurfaceReady()) {
            return true;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                this.view.focusCamera();
                break;
        }
        // Every event is reported as consumed, including moves and ups.
        return true;
    }
}
