/*
 * Closes the fullscreen custom view through the chrome client once its VideoView finishes playing,
 * which shows the web view again.
 */
package com.rentatix.rentatix.trackingar;

import android.media.MediaPlayer;

final class VideoCompletionListener implements MediaPlayer.OnCompletionListener
{
    final CustomViewChromeClient chromeClient;

    VideoCompletionListener(CustomViewChromeClient client)
    {
        chromeClient = client;
    }

    @Override
    public void onCompletion(MediaPlayer player) {
        chromeClient.onHideCustomView();
    }
}
