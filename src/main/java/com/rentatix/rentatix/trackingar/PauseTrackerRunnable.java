package com.rentatix.rentatix.trackingar;

final class PauseTrackerRunnable implements Runnable {
    final TrackerEventDispatcher owner;

    PauseTrackerRunnable(TrackerEventDispatcher owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        this.owner.activity.mainView.getCamera();
        // The camera lookup result is discarded; the pause goes through the static CameraPreview2.pausePreview.
        CameraPreview2.pausePreview();
    }
}
