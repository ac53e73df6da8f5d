/*
 * Runs on the UI thread and puts a loaded bitmap into the cell of the loader that produced it.
 */
package com.rentatix.rentatix2.views;

import android.graphics.Bitmap;

final class ThumbnailUiUpdater implements Runnable
{

    @Override
    public final void run() {
        loader.view.setThumbnail(this.bitmap);
    }

    final ThumbnailLoader loader;
    final Bitmap bitmap;

    ThumbnailUiUpdater(final ThumbnailLoader loader, final Bitmap bitmap) {
        this.loader = loader;
        this.bitmap = bitmap;
    }
}
