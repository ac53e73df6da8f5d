/*
 * Records in private shared preferences that the named guide has been seen. It writes 2 under a
 * per-guide key only when the stored value is missing, zero or negative, and apply saves in the
 * background.
 */
package com.rentatix.rentatix2.views;

import android.content.Context;
import android.content.SharedPreferences;

public final class FirstTimeGuide {
    public static void markGuideSeen(final String guideName, final Context context) {
        final SharedPreferences sharedPreferences = context.getSharedPreferences("rentatixPrefs", Context.MODE_PRIVATE);
        final String key = "rentatixSeenNewFirstTimeGuide_" + guideName;
        if (sharedPreferences.getInt(key, 0) <= 0) {
            final SharedPreferences.Editor edit = sharedPreferences.edit();
            edit.putInt(key, 2);
            edit.apply();
        }
    }
}
