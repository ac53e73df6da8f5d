/*
 * Stops the first splash video when it ends and releases one resumeGate permit toward the three
 * PreloadWaitTask waits for.
 */
package com.rentatix.rentatix2;

import android.media.MediaPlayer;

final class SplashCompletionListener implements MediaPlayer.OnCompletionListener {
    final SplashVideoStartTask task;

    SplashCompletionListener(SplashVideoStartTask task) {
        this.task = task;
    }

    @Override
    public final void onCompletion(MediaPlayer mp) {
        // video finished
        mp.stop();
        task.activity.resumeGate.release();
    }

}
