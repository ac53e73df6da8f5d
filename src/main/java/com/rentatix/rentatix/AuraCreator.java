package com.rentatix.rentatix;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds Aura objects from a Parcel; newArray only allocates, with every slot null.
 */
final class AuraCreator implements Parcelable.Creator<Aura> {
    @Override
    public final Aura createFromParcel(final Parcel parcel) {
        // The Aura constructor must read the parcel in the same order its writeToParcel wrote it.
        return new Aura(parcel);
    }

    @Override
    public final Aura[] newArray(final int size) {
        return new Aura[size];
    }
}
