/*
 * Lets a caller learn whether an image load produced a bitmap or failed.
 */
package com.rentatix.rentatix2.addaura;

import android.graphics.Bitmap;

public interface ThumbnailLoadCallback
{
    void onLoadFailed();

    void onLoaded(final Bitmap bitmap);
}
