/*
 * Colour matrix tied to an image view. Whenever its saturation changes, it rebuilds the view's
 * colour filter and, if filtering is enabled, applies it to the view's primary and secondary
 * drawables.
 */
package com.rentatix.rentatix2.views;

import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;

public final class SaturationMatrix extends ColorMatrix {
    final FadingCenterCroppedImageView view;
    /**
     * −1 differs from any saturation between 0 and 1, so the first such call builds a filter.
     */
    private float saturation = -1;

    @Override
    public final void setSaturation(float newSaturation) {
        // An unchanged value returns early, skipping the filter rebuild.
        if (newSaturation != saturation) {
            this.saturation = newSaturation;
            super.setSaturation(newSaturation);
            view.colorFilter = new ColorMatrixColorFilter(this);

            if (view.colorFilterEnabled) {
                if (view.primaryDrawable != null) {
                    view.primaryDrawable.setColorFilter(view.colorFilter);
                }

                if (view.secondaryDrawable != null) {
                    view.secondaryDrawable.setColorFilter(view.colorFilter);
                }
            }
        }
    }

    protected SaturationMatrix(FadingCenterCroppedImageView view) {
        super();
        this.view = view;
    }
}
