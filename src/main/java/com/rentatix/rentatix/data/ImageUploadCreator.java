package com.rentatix.rentatix.data;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * The read order must match the ImageUpload writer: a one-flag bitmap mask, then either the
 * bitmap, or the orientation and target size ints followed by the path string.
 */
final class ImageUploadCreator implements Parcelable.Creator {

    @Override
    public final Object createFromParcel(Parcel source) {
        boolean[] hasBitmap = new boolean[1];
        // readBooleanArray needs an array of the written length, which is one flag here.
        source.readBooleanArray(hasBitmap);

        if (hasBitmap[0]) {
            Bitmap bitmap = source.readParcelable(Bitmap.class.getClassLoader());
            return new ImageUpload(bitmap);
        }
        // The orientation comes first, then the target size, in the same order as the ImageUpload
        // constructor arguments.
        int[] values = new int[2];
        source.readIntArray(values);
        return new ImageUpload(source.readString(), values[0], values[1]);
    }

    @Override
    public final Object[] newArray(int size) {
        return new ImageUpload[size];
    }
}
