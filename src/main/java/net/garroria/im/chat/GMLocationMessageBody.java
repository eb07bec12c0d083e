/*
 * Carries an address text and two coordinates as a message body. They move through a Parcel in a
 * fixed order: body type, address, latitude, longitude.
 */
package net.garroria.im.chat;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A place: address, latitude and longitude.
 */
public class GMLocationMessageBody extends GMMessageBody {
    private String address;
    private double latitude;
    private double longitude;

    /**
     * Stores the values as given, with no range checks, and sets the body type to LOCATION last.
     */
    public GMLocationMessageBody(String address, double latitude, double longitude) {
        this.address = address;
        this.latitude = latitude;
        this.longitude = longitude;
        setBodyType(GMConstant.MsgBodyType.LOCATION.getValue());
    }

    /**
     * Must read in the order writeToParcel writes. Both coordinates are doubles, so swapping the
     * two readDouble calls would silently exchange latitude and longitude.
     */
    GMLocationMessageBody(Parcel source) {
        this.bodyType = source.readInt();
        this.address = source.readString();
        this.latitude = source.readDouble();
        this.longitude = source.readDouble();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(bodyType);
        dest.writeString(address);
        dest.writeDouble(latitude);
        dest.writeDouble(longitude);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getAddress() {
        return address;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public static final Parcelable.Creator<GMLocationMessageBody> CREATOR = new Parcelable.Creator<GMLocationMessageBody>() {
        public GMLocationMessageBody createFromParcel(Parcel source) {
            return new GMLocationMessageBody(source);
        }

        public GMLocationMessageBody[] newArray(int size) {
            return new GMLocationMessageBody[size];
        }
    };
}
