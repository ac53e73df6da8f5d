package com.rentatix.rentatix.trackingar;

final class StopTrackerRunnable implements Runnable {
    final TrackerEventDispatcher owner;

    StopTrackerRunnable(TrackerEventDispatcher owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        this.owner.activity.mainView.getCamera();
        // The camera lookup result is discarded; the stop goes through the static CameraPreview2.cancelAutoFocus,
        // not the camera instance.
        CameraPreview2.cancelAutoFocus();
    }
}
