/*
 * Rebuilds a VideoUpload from a parcel laid out as two presence flags, the preview bitmap if the
 * first is set, four crop ints if the second is set, the scale as a double, and the file path
 * string last.
 */
package com.rentatix.rentatix.data;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Parcel;
import android.os.Parcelable;

final class VideoUploadCreator implements Parcelable.Creator {

    @Override
    public final Object createFromParcel(Parcel source) {
        boolean[] nonNulls = new boolean[2];
        // The flags must have been written as a two-element boolean array to match this read.
        source.readBooleanArray(nonNulls);

        Bitmap preview = null;
        Rect crop = null;

        if (nonNulls[0]) {
            preview = source.readParcelable(Bitmap.class.getClassLoader());
        }
        if (nonNulls[1]) {
            int num = 4;
            int[] cropInts = new int[num];
            source.readIntArray(cropInts);
            // The ints are taken in Rect's left, top, right, bottom order.
            crop = new Rect(cropInts[0], cropInts[1], cropInts[2], cropInts[3]);
        }

        double scale = source.readDouble();

        // The data file path parameter should always be last in Parcel
        return new VideoUpload(source.readString(), preview, crop, scale);
    }

    @Override
    public final Object[] newArray(int size) {
        return new VideoUpload[size];
    }
}
