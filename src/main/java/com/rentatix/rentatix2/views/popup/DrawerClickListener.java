/*
 * Click handler for a SlidingDrawer: while the drawer is unlocked, each click toggles it, with
 * animation when the drawer's animated flag is set and at once otherwise.
 */
package com.rentatix.rentatix2.views.popup;

import android.view.View;

final class DrawerClickListener implements View.OnClickListener {
    final SlidingDrawer drawer;

    private DrawerClickListener(SlidingDrawer drawer) {
        this.drawer = drawer;
    }

    DrawerClickListener(SlidingDrawer drawer, byte unused) {
        this(drawer);
    }

    public final void onClick(View v) {
        if(!drawer.locked) {
            if (drawer.animated) {
                drawer.toggleAnimated();
            } else {
                drawer.toggle();
            }
        }
    }
}
