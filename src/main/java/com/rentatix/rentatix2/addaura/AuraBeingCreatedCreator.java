/*
 * Rebuilds AuraBeingCreated objects from a Parcel and allocates typed arrays of them, as Android's
 * Parcelable mechanism requires.
 */
package com.rentatix.rentatix2.addaura;

import android.os.Parcel;
import android.os.Parcelable;

final class AuraBeingCreatedCreator implements Parcelable.Creator
{
    @Override
    public final Object createFromParcel(final Parcel parcel) {
        return new AuraBeingCreated(parcel);
    }

    @Override
    public final Object[] newArray(final int size) {
        return new AuraBeingCreated[size];
    }
}
