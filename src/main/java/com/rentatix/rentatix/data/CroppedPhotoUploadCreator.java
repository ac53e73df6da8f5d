/*
 * Rebuilds a CroppedPhotoUpload from a parcel holding the rotation degrees as an int followed by
 * the preview bitmap; the writer must use that same order.
 */
package com.rentatix.rentatix.data;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

final class CroppedPhotoUploadCreator implements Parcelable.Creator {

    @Override
    public final Object createFromParcel(Parcel source) {
        int degrees = source.readInt();
        Bitmap preview = source.readParcelable(Bitmap.class.getClassLoader());
        return new CroppedPhotoUpload(preview, degrees);
    }

    @Override
    public final Object[] newArray(int size) {
        return new CroppedPhotoUpload[size];
    }
}
