/*
 * Creates Overlay instances for Android's Parcelable mechanism. createFromParcel delegates to the
 * Parcel constructor, and newArray returns an array of null slots.
 */
package com.rentatix.rentatix.addaura;

import android.os.Parcel;
import android.os.Parcelable;

final class OverlayCreator implements Parcelable.Creator<Overlay> {
    @Override // android.os.Parcelable.Creator
    public final Overlay[] newArray(int size) {
        return new Overlay[size];
    }

    OverlayCreator() {
    }

    @Override // android.os.Parcelable.Creator
    public final Overlay createFromParcel(Parcel parcel) {
        return new Overlay(parcel);
    }
}
