/*
 * Upload that refers only to a file path. It has no thumbnail, and its parcel form is just the
 * path string.
 */
package com.rentatix.rentatix.data;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

public class FileUpload extends Upload {
    public static final Parcelable.Creator<FileUpload> CREATOR = new FileUploadCreator();

    public FileUpload(String path) {
        super(path);
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // Only the path is written, so a parcel reader restores a FileUpload from this single
        // string.
        parcel.writeString(this.path);
    }

    @Override
    public final Bitmap createThumbnail() {
        return null;
    }
}
