/*
 * Receives the overlay the user picked, as DelegateClickListener reports it.
 */
package com.rentatix.rentatix2.views;

import com.rentatix.rentatix.addaura.Overlay;

public interface OverlaySelectionListener {
    void onOverlaySelected(Overlay overlay);
}
