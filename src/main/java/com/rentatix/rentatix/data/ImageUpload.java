/*
 * Represents an image to upload, held either as a file path with an orientation and a target size,
 * or as a ready bitmap. createThumbnail decodes the file once, at a reduced resolution and rotated
 * by the orientation, and caches the result in the bitmap field. toContentBody encodes that bitmap
 * as PNG into an in-memory multipart body named by getFileName. writeToParcel writes a flag
 * followed by either the bitmap or the path fields, and readers must follow the same layout.
 */
package com.rentatix.rentatix.data;

import android.content.ContextWrapper;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Parcel;
import android.os.Parcelable;

import java.io.ByteArrayOutputStream;

import org.apache.http.entity.mime.content.AbstractContentBody;
import org.apache.http.entity.mime.content.ByteArrayBody;

public class ImageUpload extends Upload {
    public static final Parcelable.Creator<ImageUpload> CREATOR = new ImageUploadCreator();
    private final int orientation;
    private final int targetSize;
    /**
     * Stays null until createThumbnail decodes the file, unless the bitmap constructor sets it.
     * Once it is set, no further decoding happens.
     */
    private Bitmap bitmap = null;

    public ImageUpload(ContextWrapper context, Intent data, int imageSize) {
        Cursor queryResult = queryUri(context, data);
        readDataPath(queryResult);
        // The orientation comes from the cursor's "orientation" column, and the cursor is closed
        // right after it is read.
        this.orientation = queryResult.getInt(queryResult.getColumnIndex("orientation"));
        queryResult.close();
        this.targetSize = imageSize;
    }

    public ImageUpload(String path, int orientation, int imageSize) {
        super(path);
        this.orientation = orientation;
        this.targetSize = imageSize;
    }

    public ImageUpload(Bitmap bitmap) {
        // Uses a fixed file name and a target size of -1. The target size is never used, because a
        // bitmap already exists and createThumbnail returns it directly.
        super("image.png");
        this.orientation = 0;
        this.targetSize = -1;
        this.bitmap = bitmap;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        boolean hasBitmap = true;
        if (this.bitmap == null) {
            hasBitmap = false;
        }
        // The flag is written as a one-element boolean array, so the reading side must read an
        // array rather than a single boolean.
        parcel.writeBooleanArray(new boolean[]{hasBitmap});
        if (hasBitmap) {
            parcel.writeParcelable(this.bitmap, flags);
            return;
        }
        parcel.writeIntArray(new int[]{this.orientation, this.targetSize});
        parcel.writeString(this.path);
    }

    @Override
    public final Bitmap createThumbnail() {
        if (this.bitmap == null) {
            BitmapFactory.Options dimenOptions = new BitmapFactory.Options();
            dimenOptions.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(this.path, dimenOptions);
            // A bounds-only decode leaves -1 in the out sizes when the file cannot be read as an
            // image. In that case there is no thumbnail.
            if (dimenOptions.outHeight == -1 || dimenOptions.outWidth == -1) {
                return null;
            }
            // Power-of-two sample size that brings the image's geometric mean side down to targetSize
            int sampleSize = 1;
            // Example: 4000x3000 with target 500 has a geometric mean of about 3464.
            // log2(3464/500) is about 2.79, which rounds up to 3, so sampleSize = 8.
            double logRatio = (0.5d * Math.log((double) (dimenOptions.outWidth * dimenOptions.outHeight))) - Math.log((double) this.targetSize);
            double logb = logRatio / Math.log(2.0d);
            // When the image is already at or below the target size, logb is zero or negative and
            // the sample size stays 1. A negative target makes the logarithm NaN, which also
            // leaves the sample size at 1.
            if (logb > 0.0d) {
                sampleSize = (int) Math.pow(2.0d, Math.ceil(logb));
            }
            BitmapFactory.Options option = new BitmapFactory.Options();
            option.inSampleSize = sampleSize;
            Bitmap bitmap = BitmapFactory.decodeFile(this.path, option);
            if (bitmap == null) {
                return null;
            }
            if (this.orientation != 0) {
                Matrix matrix = new Matrix();
                matrix.postRotate((float) this.orientation);
                // The rotated copy replaces the decoded bitmap, so the unrotated one is recycled
                // to free its pixels.
                this.bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                bitmap.recycle();
            } else {
                this.bitmap = bitmap;
            }
        }
        return this.bitmap;
    }

    @Override
    public final AbstractContentBody toContentBody() {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value of 100 has no effect on the output.
        createThumbnail().compress(Bitmap.CompressFormat.PNG, 100, bos);
        return new ByteArrayBody(bos.toByteArray(), getFileName());
    }
}
