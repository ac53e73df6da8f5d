/*
 * Runnable that shows the web view and marks its content as ready; TranslatedWebView posts it with
 * a delay once a page has loaded.
 */
package com.rentatix.rentatix.ui;

import android.view.View;

final class ShowWebViewTask implements Runnable
{
    final TranslatedWebView view;

	ShowWebViewTask(TranslatedWebView view)
    {
        this.view = view;
    }

    @Override
    public final void run()
    {
        view.setVisibility(View.VISIBLE);
        view.contentReady = true;
    }
}
