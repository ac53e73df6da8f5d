/*
 * Switches the tracker between moving and rotating the augmentation when the move or rotate button
 * is tapped. It keeps the two buttons in opposite selected states.
 */
package com.rentatix.rentatix2.addaura;

import android.view.View;
import android.widget.ImageButton;

import com.rentatix.rentatix.addaura.AugmentationDragMode;
import com.rentatix.rentatix.application.DataManager;
import com.rentatix.rentatix.application.Tracker;

final class DragModeClickListener implements View.OnClickListener {
    final ImageButton modeButton;
    final PositionOverlayActivity activity;

    DragModeClickListener(PositionOverlayActivity positionOverlayActivity, ImageButton imageButton) {
        this.activity = positionOverlayActivity;
        this.modeButton = imageButton;
    }

    public final void onClick(View view) {
        // The state before the click decides the drag mode and both buttons' new states.
        boolean isSelected = view.isSelected();
        AugmentationDragMode augmentationDragMode;
        // A selected (move) button is being turned off and its partner on, so dragging rotates;
        // turning it on again goes back to moving.
        if (!isSelected) {
            augmentationDragMode = AugmentationDragMode.DRAG_MODE_MOVING;
        } else {
            augmentationDragMode = AugmentationDragMode.DRAG_MODE_ROTATING;
        }
        ((Tracker) DataManager.getInstance().getTracker()).setDragMode(AugmentationDragMode.getValue(augmentationDragMode));
        // The clicked view flips and its partner takes the clicked view's old state, so exactly
        // one of the two stays selected.
        view.setSelected(!isSelected);
        this.modeButton.setSelected(isSelected);
    }
}
