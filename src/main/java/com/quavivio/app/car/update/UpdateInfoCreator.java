/*
 * Parcelable creator for GarroriaUpdateInfo. createFromParcel uses the GarroriaUpdateInfo(Parcel)
 * constructor and newArray builds a typed array, while the raw Creator type means callers get
 * Object results.
 */
package com.quavivio.app.car.update;

import android.os.Parcel;
import android.os.Parcelable;

final class UpdateInfoCreator implements Parcelable.Creator {

    @Override
    public Object createFromParcel(Parcel parcel) {

        return this.parseInfo(parcel);
    }

    @Override
    public Object[] newArray(int size) {

        return this.newInfoArray(size);
    }

    public GarroriaUpdateInfo parseInfo(Parcel parcel) {
        return new GarroriaUpdateInfo(parcel);
    }

    public GarroriaUpdateInfo[] newInfoArray(int size) {
        return new GarroriaUpdateInfo[size];
    }
}
