/*
 * Builds a browser Intent that opens the web share page with prefilled text, the given link and a
 * fixed via account. The text comes from a string resource formatted with the app's label;
 * "ArLens" is used when the package info cannot be found.
 */
package com.rentatix.rentatix.share;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.rentatix.rentatix.R;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public final class TwitterShare {
    public static Intent createShareIntent(String url, Context context) throws UnsupportedEncodingException {
        PackageManager pm = context.getPackageManager();
        ApplicationInfo ai = null;
        try {
            ai = pm.getApplicationInfo(context.getApplicationContext().getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
        }
        final String appName = (String) (ai != null ? pm.getApplicationLabel(ai) : "ArLens");

        final String tweetTempate = context.getString(R.string.rentatix_twitterscreenshottext);

        // Only the formatted text is URL-encoded; url is appended as given, so callers must pass
        // it already encoded.
        String tweetUrl = "http://www.twitter.com/share/?text="
                + URLEncoder.encode(String.format(tweetTempate, appName), "UTF-8") + "!&url="
                + url + "&via=arlens";

        final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(tweetUrl));

        // setFlags replaces any existing flags, leaving only no-animation set.
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);

        return intent;
    }
}
