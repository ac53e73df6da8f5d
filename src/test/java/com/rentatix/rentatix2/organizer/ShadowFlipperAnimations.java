package com.rentatix.rentatix2.organizer;

import android.widget.ViewAnimator;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Robolectric's ViewAnimator shadow switches the displayed child without ViewAnimator's code, so a
 * flipper's in/out animations never start and their listener (CyclicViewFlipper's page-change
 * callbacks, e.g. channel info's map page applying its pending aura update) is never called. This
 * shadow leaves ViewAnimator's own code to run, as on a device.
 */
@Implements(ViewAnimator.class)
public class ShadowFlipperAnimations extends ShadowViewGroup {
}
