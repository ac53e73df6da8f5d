/*
 * Routes the close button of the screenshot screen to the activity's static saveScreenshot helper.
 */
package com.rentatix.rentatix2;

import android.view.View;

final class CloseClickListener implements View.OnClickListener {
    final ScreenshotActivityA2 activity;
    CloseClickListener(ScreenshotActivityA2 activity) {
        this.activity = activity;
    }
    @Override
    public final void onClick(final View v) {
        ScreenshotActivityA2.saveScreenshot(activity);
    }
}
