/*
 * Plays the first splash clip from app resources. The splash image is hidden when the clip is
 * prepared, and a resumeGate permit is released when it completes.
 */
package com.rentatix.rentatix2;

import android.net.Uri;
import android.view.View;

import com.rentatix.rentatix.R;

final class SplashVideoStartTask implements Runnable {
    final StarterActivity activity;

    SplashVideoStartTask(StarterActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        // Points at the raw resource by its id inside this package.
        Uri video = Uri.parse("android.resource://" + activity.getPackageName() + "/"
                + R.raw.rentatix_splash_video1);
        activity.videoView.setVideoURI(video);
        // the splash image is hidden once the video is prepared
        activity.videoView.setOnPreparedListener(new SplashPreparedListener(this));
        activity.videoView.setOnCompletionListener(new SplashCompletionListener(this));

        activity.videoView.setVisibility(View.VISIBLE);

        activity.videoView.start();

    }

}
