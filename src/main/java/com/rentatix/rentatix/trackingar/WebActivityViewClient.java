/*
 * Routes every link click in the web activity's WebView: each is reported through sendLinkEvent,
 * web URLs load in place with the activity's headers, PDFs open through the Google Docs viewer,
 * and other schemes go to an external app.
 */
package com.rentatix.rentatix.trackingar;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.rentatix.rentatix.R;

final class WebActivityViewClient extends WebViewClient {
    final WebActivity activity;

    WebActivityViewClient(WebActivity activity) {
        this.activity = activity;
    }

    public final boolean shouldOverrideUrlLoading(WebView view, String url) {
        WebActivity.sendLinkEvent(view.getUrl(), url, this.activity.auraId, this.activity.linkId);
        if (url.endsWith(".pdf") && !url.contains("https://docs.google.com/gview?embedded=true&url=")) {
            view.loadUrl("https://docs.google.com/gview?embedded=true&url=" + url, this.activity.headers);
        } else if (url.startsWith("http://") || url.startsWith("https://")) {
            view.loadUrl(url, this.activity.headers);
        } else {
            Intent intent;
            if (url.startsWith("sms:") || url.startsWith("smsto:")) {
                intent = SmsIntentFactory.createSmsIntent(url);
            } else {
                intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
            }
            try {
                this.activity.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                // Shown when no installed app handles the URL's scheme.
                this.activity.showDialog(R.string.rentatix_cannotloadlinkerror);
            }
        }
        // Returning true stops the WebView from loading the URL itself, whichever branch ran.
        return true;
    }

    public final void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        // Every SSL error cancels the load.
        handler.cancel();
    }

    public final void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        this.activity.webView.updateNavButtons();
    }
}
