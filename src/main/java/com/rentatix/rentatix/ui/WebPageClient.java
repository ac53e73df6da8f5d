/*
 * Web client that logs each URL the page navigates to and starts the reveal check when a page
 * finishes loading.
 */
package com.rentatix.rentatix.ui;

import android.webkit.WebView;
import android.webkit.WebViewClient;

final class WebPageClient extends WebViewClient
{
    final TranslatedWebView view;

    WebPageClient(TranslatedWebView view)
    {
        this.view = view;
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView webView, String url)
    {
        TranslatedWebView.log.d("calling load url: " + url);
        // Returning false lets the WebView load the URL itself instead of handing it to another
        // app.
        return false;
    }

    @Override
    public final void onPageFinished(WebView view, String url)
    {
        this.view.scheduleReveal();
    }
}
