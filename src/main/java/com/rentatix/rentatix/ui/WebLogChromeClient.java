/*
 * Chrome client that writes the page's console messages to the web view's log and starts the
 * reveal check when a page reports its title.
 */
package com.rentatix.rentatix.ui;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

final class WebLogChromeClient extends WebChromeClient
{
    final TranslatedWebView view;

    WebLogChromeClient(TranslatedWebView view)
    {
        this.view = view;
    }

    @Override
    public final void onConsoleMessage(String message, int lineNumber, String sourceID)
    {
        TranslatedWebView.log.d("WebLog: " + message + " -- From line " + lineNumber + " of " + sourceID);
    }

    @Override
    public final void onReceivedTitle(WebView view, String title)
    {
        // A title means the page has loaded at least partly, so the delayed reveal may be
        // scheduled.
        this.view.scheduleReveal();

    }
}
