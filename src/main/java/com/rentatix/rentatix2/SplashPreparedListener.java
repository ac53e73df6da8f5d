/*
 * Hides the static splash image once the first video is prepared, so the image covers the screen
 * until playback can begin.
 */
package com.rentatix.rentatix2;

import android.media.MediaPlayer;
import android.view.View;

final class SplashPreparedListener implements MediaPlayer.OnPreparedListener {
    final SplashVideoStartTask task;

    SplashPreparedListener(SplashVideoStartTask task) {
        this.task = task;
    }

    @Override
    public final void onPrepared(MediaPlayer mp) {
        task.activity.splashImage.setVisibility(View.GONE);
    }

}
