/*
 * Routes navigation from the popup's WebView. Each link click is first reported with the popup's
 * auraId and linkId. A web link loads in place when its URL carries a target of _self, _top or
 * _parent, and otherwise opens in WebActivity. Other schemes go to an SMS intent or a generic view
 * intent. Twitter request URLs are intercepted, blank the popup and are handed to WebActivity as
 * well.
 */
package com.rentatix.rentatix2.views.popup;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.rentatix.rentatix.R;
import com.rentatix.rentatix.trackingar.SmsIntentFactory;
import com.rentatix.rentatix.trackingar.WebActivity;

final class PopupWebViewClient extends WebViewClient {
    final WebviewPopup popup;

    PopupWebViewClient(WebviewPopup popup) {
        super();
        this.popup = popup;
    }

    public final boolean shouldOverrideUrlLoading(WebView view, String url) {

        // view.getUrl() is the page the link was clicked on; url is the destination.
        WebActivity.sendLinkEvent(view.getUrl(), url, popup.auraId, popup.linkId);

        Intent intent;
        if(url.startsWith("http://") || url.startsWith("https://")) {
            if(url.contains("target=_self") || url.contains("target=_top") || url.contains("target=_parent")) {
                view.loadUrl(url, popup.headers);
            }else {
                intent = new Intent(popup.getContext(), WebActivity.class);
                intent.putExtra("webUrl", url);
                intent.putExtra("auraId", popup.auraId);
                intent.putExtra("linkId", popup.linkId);
                popup.getContext().startActivity(intent);
            }
        }else {
            if(url.startsWith("sms:") || url.startsWith("smsto:")) {
                intent = SmsIntentFactory.createSmsIntent(url);
            } else {
                intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
            }
            // If no app handles the intent, a dialog keyed by the error string's resource id is
            // shown; the cast requires the popup's context to be an Activity.
            try {
                popup.getContext().startActivity(intent);
            } catch (ActivityNotFoundException ex) {
                ((Activity) popup.getContext()).showDialog(R.string.rentatix_cannotloadlinkerror);
            }
        }
        // Returns true in every branch, so the WebView never loads the URL itself; the in-place
        // case was already started by loadUrl above.
        return true;
    }

    public final WebResourceResponse shouldInterceptRequest(WebView view, String url) {
        WebResourceResponse rc;
        // && binds tighter than ||, so this matches t.co links, hashtag searches, or twitter.com
        // URLs that contain /statuses or /status/.
        if (url != null && (url.startsWith("http://t.co") || url.contains("twitter.com/search?q=%23") || url.contains("twitter.com/") && (url.contains("/statuses") || url.contains("/status/")))) {
            if(url.contains("//twitter.com/search?q=%23")){
                url = url.replace("//twitter.com", "//mobile.twitter.com");
            }
            // Twitter links are opened in a separate WebActivity
            view.loadUrl("about:blank", popup.headers);
            Intent intent = new Intent(popup.getContext(), WebActivity.class);
            intent.putExtra("webUrl", url);
            intent.putExtra("auraId", popup.auraId);
            intent.putExtra("linkId", popup.linkId);
            popup.getContext().startActivity(intent);
            // A null response lets the WebView fetch the resource normally.
            rc = null;
        } else {
            rc = super.shouldInterceptRequest(view, url);
        }
        return rc;
    }

    @Override
    public final void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        // Any SSL error cancels the load, so a page with a certificate problem is not shown.
        handler.cancel();
    }
}
