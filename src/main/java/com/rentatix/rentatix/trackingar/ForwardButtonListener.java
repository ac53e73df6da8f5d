package com.rentatix.rentatix.trackingar;

import android.view.View;

/**
 * The Class ForwardButtonListener.
 */
final class ForwardButtonListener implements View.OnClickListener
{

    /** The web view. */
    final Html5WebView webView;

    /**
	 * Instantiates a new forward button listener.
	 *
	 * @param webview the webview
	 */
	ForwardButtonListener(Html5WebView webview)
	{
		// Goes forward in the web view history when clicked.
		webView = webview;
	}

	@Override
    public final void onClick(View v)
	{
		webView.goForward();
	}
}
