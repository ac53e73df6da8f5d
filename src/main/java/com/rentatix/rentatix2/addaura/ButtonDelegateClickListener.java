/*
 * Passes a click on one view on to a given ImageButton, so that button's own click handling runs.
 */
package com.rentatix.rentatix2.addaura;

import android.view.View;
import android.widget.ImageButton;

final class ButtonDelegateClickListener implements View.OnClickListener {
    final ImageButton button;
    final PositionOverlayActivity activity;

    ButtonDelegateClickListener(PositionOverlayActivity positionOverlayActivity, ImageButton imageButton) {
        this.activity = positionOverlayActivity;
        this.button = imageButton;
    }

    /**
     * performClick calls the target button's listener, as a real tap would.
     */
    public final void onClick(View view) {
        this.button.performClick();
    }
}
