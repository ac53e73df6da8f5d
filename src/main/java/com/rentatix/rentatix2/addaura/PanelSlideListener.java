/*
 * Slides the filter and grid panel by the tab bar's height when its toggle changes. The animation
 * and the listener for each direction are chosen here.
 */
package com.rentatix.rentatix2.addaura;

import android.view.animation.TranslateAnimation;
import android.widget.CompoundButton;

final class PanelSlideListener implements CompoundButton.OnCheckedChangeListener {
    final OverlaysActivity activity;

    PanelSlideListener(OverlaysActivity overlaysActivity) {
        this.activity = overlaysActivity;
    }

    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        TranslateAnimation translateAnimation;
        // The tab bar is brought to the front so the sliding panel passes beneath it.
        this.activity.tabButtons.bringToFront();
        if (!isChecked) {
            // Unchecked moves the panel up by the tab bar height and uses panelHideListener.
            // Example: tabs of 60px give a y-delta of -60.
            translateAnimation = new TranslateAnimation(0.0f, 0.0f, 0.0f, (float) (-this.activity.tabButtons.getHeight()));
            translateAnimation.setAnimationListener(this.activity.panelHideListener);
        } else {
            translateAnimation = new TranslateAnimation(0.0f, 0.0f, 0.0f, (float) this.activity.tabButtons.getHeight());
            translateAnimation.setAnimationListener(this.activity.panelShowListener);
        }
        // scrollThreshold is used as the duration in milliseconds.
        translateAnimation.setDuration((long) this.activity.scrollThreshold);
        // The filter button stays unclickable during the slide, so the animation cannot be
        // restarted midway.
        this.activity.filterButton.setClickable(false);
        // fillAfter keeps the panel at its end offset until a layout runnable replaces it with
        // margins.
        translateAnimation.setFillAfter(true);
        this.activity.filterAndFrameLayout.startAnimation(translateAnimation);
    }
}
