/*
 * Checks whether any location provider is enabled and, if none is, shows dialog 1 on the
 * picture-taking activity.
 */
package com.rentatix.rentatix2.addaura;

final class CameraCheckRunnable implements Runnable
{
    final TakeTriggerPictureActivity activity;

    CameraCheckRunnable(final TakeTriggerPictureActivity takeTriggerPictureActivity) {
        activity = takeTriggerPictureActivity;
    }

    @Override
    public final void run() {
        if (!activity.locationProvider.isAnyProviderEnabled()) {
            activity.showDialog(1);
        }
    }
}
