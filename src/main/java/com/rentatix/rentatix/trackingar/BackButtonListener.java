package com.rentatix.rentatix.trackingar;

import android.view.View;

/**
 * The Class BackButtonListener.
 */
final class BackButtonListener implements View.OnClickListener
{

	/** The web view. */
	final Html5WebView webView;

    /**
	 * Instantiates a new back button listener.
	 *
	 * @param webview the webview
	 */
	BackButtonListener(Html5WebView webview)
	{
		// Goes back in the web view history when clicked.
		webView = webview;
	}

	@Override
	public final void onClick(View v)
	{
		webView.goBack();
	}
}
