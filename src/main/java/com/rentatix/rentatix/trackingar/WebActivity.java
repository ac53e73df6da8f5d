/*
 * Shows a web page in an embedded HTML5 web view, or hands other links to external apps. onCreate
 * builds request headers: a hashed user tracking id when a user exists, plus the accept language.
 * It then routes the intent's webUrl: PDF links go through an online document viewer, http and
 * https load directly, and sms and other schemes start an external intent. A missing handler shows
 * a dialog that finishes the activity. sendLinkEvent posts link-navigation usage events, and each
 * pause runs a sync of pending events.
 */
package com.rentatix.rentatix.trackingar;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebViewClient;

import com.rentatix.rentatix.ErrorDialog;
import com.rentatix.rentatix.R;
import com.rentatix.rentatix.UsageEvent;
import com.rentatix.rentatix.actions.AugmentationObserverAction;
import com.rentatix.rentatix.actions.UsageEventsSyncAction;
import com.rentatix.rentatix.application.DataManager;
import com.rentatix.rentatix.application.Logger;
import com.rentatix.rentatix.data.RequestUtils;
import com.rentatix.rentatix.data.SessionManager;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Provides a basic web-view.
 */
public class WebActivity extends Activity {

    static final Logger LOG = new Logger("web");

    Html5WebView webView;
    Map<String, String> headers;
    String auraId;
    String linkId;

    /** The web view client for {@link #webView}. */
    private final WebViewClient webViewClient = new WebActivityViewClient(this);

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DataManager.createOrRestore(this.getApplicationContext());

        this.webView = new Html5WebView(this);

        this.webView.setWebViewClient(this.webViewClient);
        this.webView.setDoneClickListener(new WebActivityCloseListener(this));

        headers = new HashMap<String, String>();
        // The header is left out when there is no user or hashing fails, because getTrackingId
        // then returns an empty string.
        String trackingId = getTrackingId();
        if (!"".equals(trackingId)) { // don't send empty id
            headers.put("X-RENTATIX-USER-TRACK-ID", trackingId);
        }
        // Use the accept language provided by the request Utils.
        headers.put("Accept-Language", RequestUtils.acceptLanguage());

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        this.setContentView(this.webView.getWrapper());

        this.auraId = this.getIntent().getStringExtra("auraId");
        this.linkId = this.getIntent().getStringExtra("linkId");
        String url = this.getIntent().getStringExtra("webUrl");

        if (url.endsWith(".pdf") && !url.contains("https://docs.google.com/gview?embedded=true&url=")) {
            url = "https://docs.google.com/gview?embedded=true&url=" + url;
            this.webView.loadUrl(url, headers);
        }
        else if (url.startsWith("http://") || url.startsWith("https://")) {
            this.webView.loadUrl(url, headers);
        }
        else {
            // Non-web links leave this activity's web view unloaded and rely on another app
            // handling the intent.
            final Intent intent;
            if (url.startsWith("sms:") || url.startsWith("smsto:")) {
                // Extracts Information from URI and creates intent to send a
                // Message
                intent = SmsIntentFactory.createSmsIntent(url);
            }
            else {
                // Uses the URL to try and show an intent
                intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            }
            try {
                this.startActivity(intent);
            }
            catch (ActivityNotFoundException ex) {
                // Id 3 is this activity's own dialog code for an unloadable link. onCreateDialog
                // maps it to an error dialog that finishes the activity.
                showDialog(3);
            }
        }

    }


    @Override
    protected void onDestroy() {
        this.webView.loadUrl("");
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        DataManager.createOrRestore(this.getApplicationContext());
    }

    @Override
    protected void onPause() {
        // A sync runs on each pause, so link events posted while browsing are sent.
        final UsageEventsSyncAction syncAction = new UsageEventsSyncAction();
        DataManager.getInstance().execute(syncAction);
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        if (this.webView == null) {
            super.onBackPressed();
        }

        // Back first closes a full-screen custom view, then steps back through web history, and
        // leaves the activity only when neither applies.
        if (this.webView.hasCustomView()) {
            this.webView.hideCustomView();
        }
        else if (this.webView.canGoBack()) {
            this.webView.goBack();
        }
        else {
            super.onBackPressed();
        }
    }

    /**
     * Returns the SHA-1 of a fixed prefix plus the user id as 40 lowercase hex characters. It
     * returns an empty string when there is no user or either checked exception occurs.
     */
    private static String getTrackingId() {
        String trackingId = "";

        if (!DataManager.getInstance().getSessionManager().isNoUser()) {
            try {
                final byte[] theTextToDigestAsBytes = ("TRACKING_ID_SALT_PLACEHOLDER"
                        + DataManager.getInstance().getSessionManager().getUserId())
                        .getBytes("UTF-8");

                final MessageDigest md = MessageDigest.getInstance("SHA-1");
                md.update(theTextToDigestAsBytes);
                trackingId = toHex(md.digest());

            }
            catch (final NoSuchAlgorithmException e) {
                // falls back to an empty id
            }
            catch (final UnsupportedEncodingException ex) {
                // falls back to an empty id
            }
        }

        return trackingId;
    }


    private static String toHex(final byte[] bytes) {
        final char[] hexArray = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c',
                'd', 'e', 'f' };
        final StringBuffer hexString = new StringBuffer();
        for (int i = 0; i < bytes.length; i++) {
            // Masking after the shift discards sign extension. For example, byte -1 (0xff) shifted
            // right is still negative, but & 0xf gives 15, so the byte becomes "ff".
            hexString.append(hexArray[(bytes[i] >> 4) & 0xf]);
            hexString.append(hexArray[bytes[i] & 0xf]);
        }
        return hexString.toString();
    }

    @Override
    protected Dialog onCreateDialog(final int id) {
        if (id == 3) {
            return new ErrorDialog(this, R.string.rentatix_cannotloadlinkerror,
                    new WebActivityFinishRunnable(this), (byte) 0);
        }
        else {
            return new ErrorDialog(this, id);
        }

    }

    /**
     * Builds usage event 1004 with the from and to URLs and the aura and link ids, stamped with
     * session, user and location. It is posted without a sync and is sent by a later sync such as
     * the one in onPause.
     */
    public static void sendLinkEvent(final String fromUrl, final String toUrl, final String auraId,
            final String linkId) {
        final JSONObject obj = new JSONObject();
        try {
            obj.put("fromURL", fromUrl);
            obj.put("toURL", toUrl);
            obj.put("auraId", auraId);
            obj.put("linkId", linkId);
        }
        catch (final JSONException e) {
            // the event is posted with the data written so far
        }

        final SessionManager sessionManager = DataManager.getInstance().getSessionManager();
        final UsageEvent event = new UsageEvent(1004, obj.toString(),
                sessionManager.getSessionId(), sessionManager.getUserId(),
                DataManager.getInstance().getRegistry().getLatLong());
        final AugmentationObserverAction action = new AugmentationObserverAction(event);
        DataManager.getInstance().execute(action);
    }
}
