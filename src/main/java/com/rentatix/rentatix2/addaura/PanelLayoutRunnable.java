/*
 * Sets the filter panel's margins from the current heights of the bars around it, with no
 * animation handling.
 */
package com.rentatix.rentatix2.addaura;

import android.view.ViewGroup;
import android.widget.RelativeLayout;

final class PanelLayoutRunnable implements Runnable {
    final OverlaysActivity activity;

    PanelLayoutRunnable(OverlaysActivity overlaysActivity) {
        this.activity = overlaysActivity;
    }

    public final void run() {
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Same margins as OverlayLayoutRunnable: top is navBar plus searchFilter minus tabs,
        // bottom is tabs plus breadcrumbs. Heights read 0 before the views are laid out.
        layoutParams.setMargins(0, (this.activity.topNavBar.getHeight() + this.activity.searchFilterLayout.getHeight()) - this.activity.tabButtons.getHeight(), 0, this.activity.tabButtons.getHeight() + this.activity.breadcrumbs.getHeight());
        this.activity.filterAndFrameLayout.setLayoutParams(layoutParams);
    }
}
