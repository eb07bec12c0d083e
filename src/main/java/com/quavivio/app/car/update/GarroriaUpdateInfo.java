/*
 * Carries one version-check answer through Intents. The Parcel constructor must read the fields in
 * exactly the order writeToParcel writes them, or every later field shifts.
 */
package com.quavivio.app.car.update;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The server's answer to a version check: whether an update is offered, its version, notes and
 * the apk (or patch) address. Passed to GarroriaUpdateDialogActivity as the "updateInfo" extra.
 */
public class GarroriaUpdateInfo implements Parcelable {

    /**
     * Android finds the creator by the field name CREATOR when it rebuilds an instance from a
     * Parcel.
     */
    public static final Parcelable.Creator CREATOR = new UpdateInfoCreator();

    public boolean update;
    public String verCode;
    public String verName;
    public String desc;
    public String url;
    public String newMd5;
    public String patchUrl;

    public GarroriaUpdateInfo() {
    }

    GarroriaUpdateInfo(Parcel in) {
        // The boolean travels as an int, 1 for true and 0 for false; any non-zero value reads back
        // as true.
        update = in.readInt() != 0;
        verCode = in.readString();
        verName = in.readString();
        desc = in.readString();
        url = in.readString();
        newMd5 = in.readString();
        patchUrl = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(update ? 1 : 0);
        dest.writeString(verCode);
        dest.writeString(verName);
        dest.writeString(desc);
        dest.writeString(url);
        dest.writeString(newMd5);
        dest.writeString(patchUrl);
    }
}
