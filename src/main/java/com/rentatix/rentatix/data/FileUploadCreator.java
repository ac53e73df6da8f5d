package com.rentatix.rentatix.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The read order must match the FileUpload writer: the path string only.
 */
final class FileUploadCreator implements Parcelable.Creator {

    @Override
    public final Object createFromParcel(Parcel source) {
        // This reads only the path string, so FileUpload must write exactly one string.
        return new FileUpload(source.readString());
    }

    @Override
    public final Object[] newArray(int size) {
        return new FileUpload[size];
    }
}
