/*
 * Receives downloaded bytes for a URLLoadingImageView and turns them into the displayed bitmap.
 * Both paths first clear the view's pending load action. An error is acted on only when it belongs
 * to the URL the view still holds. On success the image is decoded twice, first for its size and
 * then with a sample size derived from a 2048-pixel limit. The caller's ThumbnailLoadCallback then
 * learns whether a bitmap resulted.
 */
package com.rentatix.rentatix2.addaura;

import android.graphics.BitmapFactory;
import android.view.View;

import com.rentatix.rentatix.actions.DataManagerAction;
import com.rentatix.rentatix.actions.ResultCallback;
import com.rentatix.rentatix.actions.StringResourceMessage;

final class ThumbnailDownloadListener implements ResultCallback<byte[]>
{
    final URLLoadingImageView imageView;
    final ThumbnailLoadCallback callback;

    ThumbnailDownloadListener(final URLLoadingImageView loadingImageView, final ThumbnailLoadCallback thumbnailLoadCallback) {
        imageView = loadingImageView;
        callback = thumbnailLoadCallback;
    }

    @Override
    public final void onError(final DataManagerAction<byte[]> action, final StringResourceMessage stringResourceMessage) {
        URLLoadingImageView.clearLoadAction(imageView);
        // The action's tag is compared with the view's current URL. If the view has since moved to
        // another URL or holds none, the error is ignored.
        if (imageView.currentUrl == null || !imageView.currentUrl.equals(action.getTag())) {
            return;
        }
        URLLoadingImageView.clearCurrentUrl(imageView);
        imageView.progressBar.setVisibility(View.INVISIBLE);
        if (callback != null) {
            callback.onLoadFailed();
        }
    }

    @Override
    public final void onSuccess(final DataManagerAction<byte[]> dataManagerAction, final byte[] data) {
        URLLoadingImageView.clearLoadAction(imageView);
        try {
            final BitmapFactory.Options options = new BitmapFactory.Options();
            // A bounds-only decode fills outWidth and outHeight without allocating pixels.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeByteArray(data, 0, data.length, options);
            // subsample images whose larger side exceeds 2048 pixels
            int sampleSize;
            if (Math.max(options.outHeight, options.outWidth) <= 2048) {
                sampleSize = 1;
            }
            else {
                // For example, a 5000 by 3000 image gives ceil(5000 / 2048.0) = 3. The decoder may
                // round this down to a power of two, here 2.
                sampleSize = (int)Math.ceil(Math.max(options.outHeight, options.outWidth) / 2048.0);
            }
            final BitmapFactory.Options sampledOptions = new BitmapFactory.Options();
            sampledOptions.inSampleSize = sampleSize;
            imageView.currentBitmap = BitmapFactory.decodeByteArray(data, 0, data.length, sampledOptions);
            imageView.imageView.setImageBitmap(imageView.currentBitmap);
        }
        catch (OutOfMemoryError outOfMemoryError) {
            // On out-of-memory the image is cleared only when imageReady is set, and currentBitmap
            // is left as it was.
            if (imageView.imageReady) {
                imageView.imageView.setImageDrawable(null);
            }
        }
        imageView.progressBar.setVisibility(View.INVISIBLE);
        // A non-null bitmap counts as success. decodeByteArray returns null for data it cannot
        // decode, which leads to the failure path that clears the current URL.
        if (imageView.currentBitmap != null) {
            if (callback != null) {
                callback.onLoaded(imageView.currentBitmap);
            }
            return;
        }
        URLLoadingImageView.clearCurrentUrl(imageView);
        if (callback != null) {
            callback.onLoadFailed();
        }
    }
}
