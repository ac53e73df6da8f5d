/*
 * Unchecks the picture activity's location toggle when run; it does the same as
 * ToggleResetRunnable.
 */
package com.rentatix.rentatix2.addaura;

final class ShutterUncheckRunnable implements Runnable
{
    final TakeTriggerPictureActivity activity;

    ShutterUncheckRunnable(final TakeTriggerPictureActivity takeTriggerPictureActivity) {
        activity = takeTriggerPictureActivity;
    }

    @Override
    public final void run() {
        activity.locationToggle.setChecked(false);
    }
}
