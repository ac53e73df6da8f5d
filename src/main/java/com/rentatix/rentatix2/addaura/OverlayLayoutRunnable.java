/*
 * Gives the filter panel real margins after a slide, then removes the animation that held it in
 * place.
 */
package com.rentatix.rentatix2.addaura;

import android.view.ViewGroup;
import android.widget.RelativeLayout;

final class OverlayLayoutRunnable implements Runnable {
    final OverlayAnimationEndListener listener;

    OverlayLayoutRunnable(OverlayAnimationEndListener overlayAnimationEndListener) {
        this.listener = overlayAnimationEndListener;
    }

    public final void run() {
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Top margin is navBar plus searchFilter minus tabs, and bottom margin is tabs plus
        // breadcrumbs. Example: 100+80-60 gives 120 top, and 60+40 gives 100 bottom.
        layoutParams.setMargins(0, (this.listener.activity.topNavBar.getHeight() + this.listener.activity.searchFilterLayout.getHeight()) - this.listener.activity.tabButtons.getHeight(), 0, this.listener.activity.tabButtons.getHeight() + this.listener.activity.breadcrumbs.getHeight());
        this.listener.activity.filterAndFrameLayout.setLayoutParams(layoutParams);
        // Cleared only after the new layout params are set, because the slide's fillAfter
        // transform is what kept the panel in its end position until now.
        this.listener.activity.filterAndFrameLayout.clearAnimation();
    }
}
