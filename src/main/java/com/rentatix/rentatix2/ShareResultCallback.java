/*
 * Handles the end of a screenshot upload. The action tag names the target, "twitter" or
 * "facebook", and the result is the uploaded image's URL, used to build a share intent. Both
 * outcomes clear the upload action and dismiss the progress dialog. An error, an unknown tag or an
 * intent that could not be built shows the upload failure dialog and keeps the screen open.
 */
package com.rentatix.rentatix2;

import android.content.Intent;
import android.net.Uri;

import com.rentatix.rentatix.R;
import com.rentatix.rentatix.actions.DataManagerAction;
import com.rentatix.rentatix.actions.ResultCallback;
import com.rentatix.rentatix.actions.StringResourceMessage;
import com.rentatix.rentatix.share.TwitterShare;

import java.io.UnsupportedEncodingException;

final class ShareResultCallback implements ResultCallback {
    final ScreenshotActivityA2 activity;
    ShareResultCallback(ScreenshotActivityA2 activity) {
        this.activity = activity;
    }
    @Override
    public final void onSuccess(final DataManagerAction action, final Object result) {
        final String screenshotUrl = (String) result;
        final String tag = (String) action.getTag();
        ScreenshotActivityA2.dismissProgressDialog(activity);
        Intent shareIntent;
        // Comparing from the constant side lets a null tag fall through to the failure case.
        if ("twitter".equals(tag)) {
            shareIntent = null;
            try {
                shareIntent = TwitterShare.createShareIntent(screenshotUrl, activity);
            } catch (UnsupportedEncodingException e) {
                // Leaves the intent null, so the upload failure dialog is shown
            }
        } else if ("facebook".equals(tag)) {
            // The URL becomes the u parameter of the share page, and the flag suppresses the
            // transition animation.
            shareIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.facebook.com/sharer.php?u=" + screenshotUrl));
            shareIntent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        } else {
            shareIntent = null;
        }
        ScreenshotActivityA2.clearUploadAction(activity);
        if (shareIntent != null) {
            activity.startActivity(shareIntent);
            // The screen closes only after the share intent has been started.
            activity.finish();
        } else {
            activity.showDialog(R.string.rentatix_screenshotUploadFailed);
        }
    }
    @Override
    public final void onError(final DataManagerAction action, final StringResourceMessage errorMessage) {
        ScreenshotActivityA2.clearUploadAction(activity);
        ScreenshotActivityA2.dismissProgressDialog(activity);
        activity.showDialog(R.string.rentatix_screenshotUploadFailed);
    }
}
