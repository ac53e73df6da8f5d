/*
 * Stores a loaded thumbnail on its search result item so the adapter passes it back on later
 * binds. Failures are ignored and the item keeps its old thumbnail.
 */
package com.rentatix.rentatix2.addaura;

import android.graphics.Bitmap;

import com.rentatix.rentatix.addaura.AugmentationInfo;

final class ThumbnailSetter implements ThumbnailLoadCallback
{
    final AugmentationInfo item;
    final BlinkxResultAdapter adapter;

    ThumbnailSetter(final BlinkxResultAdapter blinkxResultAdapter, final AugmentationInfo augmentationInfo) {
        adapter = blinkxResultAdapter;
        item = augmentationInfo;
    }

    @Override
    public final void onLoadFailed() {
    }

    @Override
    public final void onLoaded(final Bitmap thumbnail) {
        item.setThumbnail(thumbnail);
    }
}
