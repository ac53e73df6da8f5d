/*
 * Starts the screenshot upload with the target "twitter", the same string ShareResultCallback
 * compares its action tag against before calling TwitterShare.
 */
package com.rentatix.rentatix2;

import android.view.View;

final class TwitterClickListener implements View.OnClickListener {
    final ScreenshotActivityA2 activity;
    TwitterClickListener(ScreenshotActivityA2 activity) {
        this.activity = activity;
    }
    @Override
    public final void onClick(final View v) {
        ScreenshotActivityA2.uploadScreenshot(activity, "twitter");
    }
}
