/*
 * Reuses the activity's VideoView for the second clip and swaps in Video2CompletionListener, which
 * launches tracking when playback ends.
 */
package com.rentatix.rentatix2;

import android.net.Uri;
import android.view.View;

import com.rentatix.rentatix.R;

final class SplashVideo2StartTask implements Runnable {
    final PreloadWaitTask task;

    /**
     * Creates a Runnable that plays the second splash video and opens tracking after it.
     */
    SplashVideo2StartTask(PreloadWaitTask startTask) {
        this.task = startTask;
    }

    @Override
    public final void run() {
        // Same android.resource URI form as the first clip, built from the package name and the
        // raw resource id.
        Uri video = Uri.parse("android.resource://" + task.activity.getPackageName() + "/"
                + R.raw.rentatix_splash_video2);

        task.activity.videoView.setVideoURI(video);
        // Reset before playback so that Video2CompletionListener's hasStarted check starts
        // tracking only once.
        task.activity.hasStarted = false;

        task.activity.videoView.setOnCompletionListener(new Video2CompletionListener(this));

        task.activity.videoView.setVisibility(View.VISIBLE);

        task.activity.videoView.start();
    }

}
