/*
 * Starts the screenshot upload with the target "facebook", the same string ShareResultCallback
 * compares its action tag against.
 */
package com.rentatix.rentatix2;

import android.view.View;

final class FacebookClickListener implements View.OnClickListener {
    final ScreenshotActivityA2 activity;
    FacebookClickListener(ScreenshotActivityA2 activity) {
        this.activity = activity;
    }
    @Override
    public final void onClick(final View v) {
        ScreenshotActivityA2.uploadScreenshot(activity, "facebook");
    }
}
