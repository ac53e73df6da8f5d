/*
 * Prepares the positioning controls. The move and rotate buttons appear only for a 3D model that
 * is not fixed to a plane.
 */
package com.rentatix.rentatix2.addaura;

import android.view.View;
import android.widget.ImageButton;

import com.rentatix.rentatix.R;
import com.rentatix.rentatix.application.AugmentationType;

final class PositionControlsRunnable implements Runnable {
    final PositionOverlayActivity activity;

    PositionControlsRunnable(PositionOverlayActivity positionOverlayActivity) {
        this.activity = positionOverlayActivity;
    }

    public final void run() {
        this.activity.findCreateButton();
        // 3D models can be moved and rotated
        if (this.activity.auraBeingCreated.getOverlay().getType() == AugmentationType.ModelAGF && !this.activity.auraBeingCreated.getOverlay().isFixToPlane()) {
            ImageButton imageButton = (ImageButton) this.activity.findViewById(R.id.rentatix_moveButton);
            imageButton.setVisibility(View.VISIBLE);
            // Move is preselected, so under DragModeClickListener the first tap on rotate switches
            // the tracker to rotating.
            imageButton.setSelected(true);
            ((ImageButton) this.activity.findViewById(R.id.rentatix_rotateButton)).setVisibility(View.VISIBLE);
        }
    }
}
