/*
 * Completes ScreenshotUploadAction with the url field of the server's reply.
 */
package com.rentatix.rentatix.actions;

import com.rentatix.rentatix.callback.RequestCallback;

/**
 * Handles screenshot upload results.
 */
final class ScreenshotUploadCallback implements RequestCallback {

    final ScreenshotUploadAction action;

    ScreenshotUploadCallback(final ScreenshotUploadAction action) {
        this.action = action;
    }

    /** {@inheritDoc} */
    @Override
    public final void onFailure(final int resourceId) {
        this.action.failWithResource(resourceId);
    }

    /** {@inheritDoc} */
    @Override
    public final void onSuccess(final Object reply) {
        // Only the url is delivered; the id and rev from ScreenshotResponse are not used.
        this.action.finishWith(((ScreenshotResponse) reply).url);
    }
}
