/*
 * Runnable that recomputes the image view's matrices and then requests a redraw, so the next draw
 * uses the updated matrices.
 */
package com.rentatix.rentatix2.views;

final class ViewInvalidateRunnable implements Runnable {
    final FadingCenterCroppedImageView view;

    @Override
    public final void run() {
        this.view.updateMatrices();
        this.view.invalidate();
    }

    ViewInvalidateRunnable(FadingCenterCroppedImageView view) {
        this.view = view;
    }
}
