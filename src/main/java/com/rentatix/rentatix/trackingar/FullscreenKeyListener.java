/*
 * Set on the focused child of a fullscreen custom view. Back closes the view through the chrome
 * client and is consumed, while other keys pass on.
 */
package com.rentatix.rentatix.trackingar;

import android.view.KeyEvent;
import android.view.View;

final class FullscreenKeyListener implements View.OnKeyListener
{
	final CustomViewChromeClient chromeClient;
	FullscreenKeyListener(CustomViewChromeClient client)
	{
		chromeClient = client;
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			chromeClient.onHideCustomView();
			return true;
		}
		return false;
	}
}
