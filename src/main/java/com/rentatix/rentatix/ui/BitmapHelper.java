package com.rentatix.rentatix.ui;

import android.graphics.Bitmap;

/**
 * Scales bitmaps for icons and previews.
 */
public final class BitmapHelper {

    private BitmapHelper() {
    }

    /**
     * @return the bitmap scaled to the given size, or null when there is no bitmap
     */
    public static Bitmap scaleBitmap(Bitmap bitmap, int width, int height) {
        if (bitmap == null) {
            return null;
        }
        // Filtering smooths the scaled image. Width and height must be positive or Bitmap throws.
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }
}
