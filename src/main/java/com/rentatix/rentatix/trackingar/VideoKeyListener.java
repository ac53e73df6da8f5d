/*
 * Back-key handler for a fullscreen VideoView: while the video is playing, back closes the custom
 * view and is consumed.
 */
package com.rentatix.rentatix.trackingar;

import android.view.KeyEvent;
import android.view.View;
import android.widget.VideoView;

final class VideoKeyListener implements View.OnKeyListener
{
	final CustomViewChromeClient chromeClient;
	final VideoView video;
	VideoKeyListener(CustomViewChromeClient client, VideoView v)
	{
		chromeClient = client;
		video = v;
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (video.isPlaying()) {
				chromeClient.onHideCustomView();
				return true;
			}
		}
		// When the video is paused or stopped, back is not consumed and goes on to other handlers.
		return false;
	}
}
