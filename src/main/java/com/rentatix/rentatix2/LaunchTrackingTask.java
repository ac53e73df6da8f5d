/*
 * Opens CustomTrackingActivity and finishes the starter. PreloadWaitTask runs it when no second
 * splash video plays.
 */
package com.rentatix.rentatix2;

import android.content.Intent;

final class LaunchTrackingTask implements Runnable {
    final PreloadWaitTask launcher;
    final boolean showTransition;

    LaunchTrackingTask(PreloadWaitTask launcher, boolean showTransitions) {
        this.launcher = launcher;
        this.showTransition = showTransitions;

    }

    @Override
    public final void run() {
        final Intent intent = new Intent(launcher.activity, CustomTrackingActivity.class);
        // The extra is only added on request, so a plain launch carries no transition value.
        if (showTransition) {
            intent.putExtra("transition", 501);
        }
        launcher.activity.startActivity(intent);
        // Finishing after startActivity drops the starter from the back stack.
        launcher.activity.finish();
    }
}
