/*
 * Rebuilds Channel objects from a Parcel through Channel's parcel constructor, and allocates
 * unfilled Channel arrays of a requested size.
 */
package com.rentatix.rentatix;

import android.os.Parcel;
import android.os.Parcelable;

final class ChannelCreator implements Parcelable.Creator<Channel> {
    @Override
    public final Channel createFromParcel(final Parcel parcel) {
        return new Channel(parcel);
    }

    @Override
    public final Channel[] newArray(final int size) {
        return new Channel[size];
    }
}
