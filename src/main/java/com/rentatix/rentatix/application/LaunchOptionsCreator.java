/*
 * Parcelable.Creator that rebuilds LaunchOptions through its Parcel constructor and allocates
 * LaunchOptions arrays during unmarshalling.
 */
package com.rentatix.rentatix.application;

import android.os.Parcel;
import android.os.Parcelable;

final class LaunchOptionsCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        return new LaunchOptions(parcel);
    }
    
    @Override
    public final Object[] newArray(int count) {
        return new LaunchOptions[count];
    }
}
