/*
 * Builds shareable links by writing an app URI such as a channel subscription, Base64-encoding it,
 * and placing it as the single path segment of an http URL on the configured host. parseSharedUri
 * reverses that encoding on the receiving side.
 */
package com.rentatix.rentatix.addaura;

import android.net.Uri;
import android.util.Base64;

import com.rentatix.rentatix.R;
import com.rentatix.rentatix.application.Logger;
import com.rentatix.rentatix.exceptions.RentatixNumberedException;

import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * Builds formatted, safe URLs for use with channel link integration
 */
public final class ChannelLinkBuilder {
    private static final Logger log = new Logger("sharedUrl");

    private final String host;
    private final String scheme;


    public ChannelLinkBuilder(String scheme, String host) {
        this.scheme = scheme;
        this.host = host;
    }

    /**
     * The outer URL always uses http and the host; the scheme field only appears inside the
     * encoded URI. Returns null if UTF-8 is unavailable.
     */
    private URL buildEncodedUrl(String uri) throws MalformedURLException {
        try {
            //base64 encode the uri into the path of the host url
            String encodedUri = Base64.encodeToString(uri.getBytes("UTF-8"), Base64.NO_WRAP);
            String fullUrl = "http://" + host + "/" + encodedUri;
            return new URL(fullUrl);
        } catch (UnsupportedEncodingException e) {
            log.w("unexpected change " + uri);
            return null;
        }
    }

    public static Uri parseSharedUri(String encoded) throws RentatixNumberedException {
        try {
            // Bad Base64 input throws IllegalArgumentException, which is reported as the numbered
            // shared-link failure.
            return Uri.parse(new String(Base64.decode(encoded, Base64.NO_WRAP), "UTF-8"));
        } catch (IllegalArgumentException e) {
            throw new RentatixNumberedException(R.string.rentatix_receivedSharedAnywhereFailure);
        } catch (UnsupportedEncodingException e) {
            throw new RentatixNumberedException(R.string.rentatix_receivedSharedAnywhereFailure);
        }
    }

    public final URL buildSubscribeUrl(String channelData) throws MalformedURLException {
        String uri = scheme + "://?" + "channelid=" + channelData + "&action=subscribe";
        return buildEncodedUrl(uri);
    }


}
