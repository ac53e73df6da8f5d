package com.rentatix.rentatix2;

import android.content.Intent;
import android.media.MediaPlayer;

final class Video2CompletionListener implements MediaPlayer.OnCompletionListener {
    final SplashVideo2StartTask task;

    Video2CompletionListener(SplashVideo2StartTask task) {
        this.task = task;
    }

    /**
     * The hasStarted check keeps a second completion callback from starting CustomTrackingActivity
     * twice.
     */
    @Override
    public final void onCompletion(MediaPlayer mp) {
        // video finished
        mp.stop();

        // we start the tracking activity here. tell it that a transition needs to happen
        final Intent intent = new Intent(task.task.activity, CustomTrackingActivity.class);
        // Transition code 501 is the same one LaunchTrackingTask sends.
        intent.putExtra("transition", 501);

        if (!task.task.activity.hasStarted) {
            task.task.activity.hasStarted = true;
            task.task.activity.startActivity(intent);
            task.task.activity.finish();
        }
    }

}
