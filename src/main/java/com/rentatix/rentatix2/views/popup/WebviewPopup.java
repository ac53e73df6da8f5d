/*
 * Popup tab that hosts a WebView inside a padded FrameLayout and loads pages with an
 * Accept-Language header. It keeps the auraId and linkId that PopupWebViewClient reports with each
 * link. load replaces the page and clears history. goBack steps back through history but will not
 * step back onto a leading about:blank entry.
 */
package com.rentatix.rentatix2.views.popup;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.webkit.WebBackForwardList;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.rentatix.rentatix.application.Logger;
import com.rentatix.rentatix.data.RequestUtils;
import com.rentatix.rentatix2.grid.DisplayUtils;

import java.util.HashMap;
import java.util.Map;

public class WebviewPopup extends PopupTabs {

    private FrameLayout frameLayout;
    private WebView webView;
    /**
     * Created during field initialisation, which runs before initViews in either constructor.
     */
    private final WebViewClient webViewClient = new PopupWebViewClient(this);
    String auraId;
    String linkId;

    final static Logger LOG = new Logger("webPopup");
    /**
     * Package-visible so PopupWebViewClient sends the same headers on in-place and blanking loads.
     */
    Map<String, String> headers;

    public WebviewPopup(Context context, AttributeSet attrs) {
        super(context,attrs);
        initViews();
    }

    public WebviewPopup(Context context, AttributeSet attrs, int defaultStyle) {
        super(context,attrs, defaultStyle);
        initViews();
    }


    @SuppressLint("NewApi")
    private void initViews() {
        frameLayout = new FrameLayout(getContext());
        // Keeps the top padding, removes side padding and adds 50dp to the bottom padding.
        frameLayout.setPadding(0, frameLayout.getPaddingTop(), 0, frameLayout.getPaddingBottom() + (int) DisplayUtils.dpToPx(getResources(), 50));
        frameLayout.invalidate();
        addView(frameLayout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        webView = new WebView(getContext());

        WebSettings settings = webView.getSettings();
        settings.setBuiltInZoomControls(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setSavePassword(false);
        settings.setSaveFormData(true);
        settings.setJavaScriptEnabled(true);
        settings.setPluginState(WebSettings.PluginState.ON);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        settings.setDomStorageEnabled(true);
        headers = new HashMap<String, String>();
        headers.put("Accept-Language", RequestUtils.acceptLanguage());
        webView.setWebViewClient(webViewClient);
        frameLayout.addView(webView, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
    }

    public final void load(String url, String auraId, String linkId) {
        this.auraId = auraId;
        this.linkId = linkId;
        if(webView != null) {
            webView.loadUrl(url, headers);
            // History is cleared right after the load starts, so back does not return to the
            // previous popup page. goBack still guards against an about:blank entry that can be
            // left at index 0.
            webView.clearHistory();
        }

    }

    public final boolean goBack() {
        boolean rc = false;
        if (webView != null  && webView
                .canGoBack()) {
            WebBackForwardList forwards = webView.copyBackForwardList();
            // Refuses when the current entry is index 1 and entry 0 is about:blank, as after a
            // close then an open. In that case handleBack drops to peek instead of showing a blank
            // page.
            if (!(forwards.getCurrentIndex() == 1 && "about:blank".equals(forwards.getItemAtIndex(0).getOriginalUrl()))){
                webView.goBack();
                rc = true;
            }
        }
        return rc;
    }

}
