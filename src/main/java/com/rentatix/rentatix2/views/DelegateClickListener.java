/*
 * Forwards a click to the OverlayDetailsView's detailsListener with that view's overlay, ignoring
 * the clicked view. It throws DelegateNotFoundException when no listener is set.
 */
package com.rentatix.rentatix2.views;

import android.view.View;

import com.rentatix.rentatix2.exceptions.DelegateNotFoundException;

final class DelegateClickListener implements View.OnClickListener {
    final OverlayDetailsView view;

    DelegateClickListener(final OverlayDetailsView view) {
        this.view = view;
    }

    @Override
    public final void onClick(final View view) {
        if (this.view.detailsListener == null) {
            throw new DelegateNotFoundException("OverlayDetailsView");
        }
        this.view.detailsListener.onOverlaySelected(this.view.overlay);
    }
}
