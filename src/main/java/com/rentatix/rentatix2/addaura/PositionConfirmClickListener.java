/*
 * Confirms the placed augmentation. It reads the tracker's fixed corners into the aura being
 * created and moves on to naming and channel selection.
 */
package com.rentatix.rentatix2.addaura;

import android.view.View;

import com.rentatix.rentatix.R;
import com.rentatix.rentatix.application.DataManager;
import com.rentatix.rentatix.application.Tracker;

final class PositionConfirmClickListener implements View.OnClickListener {
    final PositionOverlayActivity activity;

    PositionConfirmClickListener(PositionOverlayActivity positionOverlayActivity) {
        this.activity = positionOverlayActivity;
    }

    public final void onClick(View view) {
        this.activity.findCreateButton();
        // The tracker gives the augmentation corners as scaled doubles.
        double[] fixedAugmentationCornersScaled = ((Tracker) DataManager.getInstance().getTracker()).getFixedAugmentationCornersScaled();
        // With no corners there is nothing to save, so an error dialog is shown and the screen
        // stays open.
        if (fixedAugmentationCornersScaled == null) {
            this.activity.showDialog(R.string.rentatix_error_dialog);
            this.activity.findCreateButton();
            return;
        }
        // The corners are stored before the next screen starts, so that screen receives the
        // positioned aura.
        this.activity.auraBeingCreated.setPosition(fixedAugmentationCornersScaled);
        PositionOverlayActivity.startAddNameAndSelectChannel(this.activity);
    }
}
