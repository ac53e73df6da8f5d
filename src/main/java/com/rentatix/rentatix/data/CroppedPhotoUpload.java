/*
 * Turns a raw camera frame into an image upload. The frame's pixel array is built into a bitmap
 * sized by the camera width and height stored in DataManager. That bitmap is then cropped and
 * rotated in one step, and the result is handed to ImageUpload as its in-memory bitmap. Running
 * out of memory or a crop rectangle that overruns the frame becomes a RentatixNumberedException
 * carrying a string resource id.
 */
package com.rentatix.rentatix.data;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.os.Parcel;
import android.os.Parcelable;

import com.rentatix.rentatix.R;
import com.rentatix.rentatix.application.DataManager;
import com.rentatix.rentatix.exceptions.RentatixNumberedException;

public class CroppedPhotoUpload extends ImageUpload {
    /**
     * Parcel reads must consume fields in the order writeToParcel writes them: the rotation first,
     * then the thumbnail.
     */
    public static final Parcelable.Creator<CroppedPhotoUpload> CREATOR = new CroppedPhotoUploadCreator();
    private final int rotation;

    public CroppedPhotoUpload(int[] pixels, int rotation, Rect cropRect) throws RentatixNumberedException {
        super(cropBitmap(pixels, cropRect, rotation));
        this.rotation = rotation;
    }

    public CroppedPhotoUpload(Bitmap bitmap, int rotation) {
        super(bitmap);
        this.rotation = rotation;
    }

    /**
     * The pixels array must hold at least camWidth times camHeight entries, or Bitmap.createBitmap
     * throws IllegalArgumentException, which is not caught here.
     */
    private static Bitmap cropBitmap(int[] pixels, Rect cropRect, int rotation) throws RentatixNumberedException {
        int width = DataManager.getInstance().getCamWidth();
        int height = DataManager.getInstance().getCamHeight();
        Bitmap bitmap;
        try {
            bitmap = Bitmap.createBitmap(pixels, width, height, Bitmap.Config.RGB_565);
        } catch (OutOfMemoryError e) {
            throw new RentatixNumberedException(R.string.rentatix_auraWorldOutOfMemory);
        }
        // Only the right and bottom edges are checked against the frame. For example, on a 640x480
        // frame a rectangle with left 600 and width 100 reaches 700, which is more than 640, so
        // the crop fails.
        if (bitmap == null || cropRect.left + cropRect.width() > bitmap.getWidth() || cropRect.top + cropRect.height() > bitmap.getHeight()) {
            throw new RentatixNumberedException(R.string.rentatix_auraWorldCropFailed);
        }
        Matrix matrix = new Matrix();
        // Rotation happens during the crop, so a 90 or 270 degree value swaps the output's width
        // and height.
        matrix.postRotate(rotation);
        Bitmap cropped;
        try {
            cropped = Bitmap.createBitmap(bitmap, cropRect.left, cropRect.top, cropRect.width(), cropRect.height(), matrix, true);
        } catch (OutOfMemoryError e) {
            throw new RentatixNumberedException(R.string.rentatix_auraWorldOutOfMemory);
        }
        // createBitmap can return the source bitmap itself when nothing changes. Recycling in that
        // case would destroy the bitmap being returned.
        if (bitmap != cropped) {
            bitmap.recycle();
        }
        return cropped;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // This replaces ImageUpload's parcel layout. Because the bitmap was set at construction,
        // createThumbnail returns the stored cropped bitmap.
        parcel.writeInt(this.rotation);
        parcel.writeParcelable(createThumbnail(), flags);
    }
}
