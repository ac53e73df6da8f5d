/*
 * Opens the system location source settings, so the result returns to the trigger picture
 * activity.
 */
package com.rentatix.rentatix2.addaura;

import android.content.Intent;

final class LocationSettingsRunnable implements Runnable {
    final TakeTriggerPictureActivity activity;

    LocationSettingsRunnable(TakeTriggerPictureActivity takeTriggerPictureActivity) {
        this.activity = takeTriggerPictureActivity;
    }

    public final void run() {
        // The result comes back to the activity's onActivityResult with request code 500.
        this.activity.startActivityForResult(new Intent("android.settings.LOCATION_SOURCE_SETTINGS"), 500);
    }
}
