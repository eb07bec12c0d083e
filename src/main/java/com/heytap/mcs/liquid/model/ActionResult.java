/*
 * Parcelable holder for a single int status, written to and read from a Parcel as exactly one int
 * so it can be passed through Binder calls.
 */
package com.heytap.mcs.liquid.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

public class ActionResult implements Parcelable {
    private int currentStatus;
    /**
     * Leaves currentStatus at its default of 0.
     */
    public ActionResult(){}
    public ActionResult(int currentStatus) {
        this.currentStatus = currentStatus;
    }

    /**
     * Reads the one int that writeToParcel writes; the two must stay in step.
     */
    protected ActionResult(Parcel in) {
        currentStatus = in.readInt();
    }



    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(@NonNull Parcel dest, int flags) {
        dest.writeInt(currentStatus);
    }

    public static final Creator<ActionResult> CREATOR = new Creator<ActionResult>() {
        @Override
        public ActionResult createFromParcel(Parcel in) {
            return new ActionResult(in);
        }

        @Override
        public ActionResult[] newArray(int size) {
            return new ActionResult[size];
        }
    };
}
