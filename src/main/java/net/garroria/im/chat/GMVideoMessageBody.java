/*
 * Video message body that sets body type 3 in both constructors and supplies the CREATOR that
 * GMMessage uses to read a VIDEO body from a Parcel.
 */
package net.garroria.im.chat;

import android.os.Parcel;
import android.os.Parcelable;

public class GMVideoMessageBody extends GMFileMessageBody {

    public static final Parcelable.Creator<GMVideoMessageBody> CREATOR = new Parcelable.Creator<GMVideoMessageBody>() {
        public GMVideoMessageBody[] newArray(int size) {
            return new GMVideoMessageBody[size];
        }

        public GMVideoMessageBody createFromParcel(Parcel source) {
            return new GMVideoMessageBody(source);
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    public GMVideoMessageBody(String videoPath, String thumbPath, int duration, long fileSize) {
        this.setBodyType(3);
    }

    public GMVideoMessageBody(Parcel source) {
        this.setBodyType(3);
    }

    public long getDuration() {
        return 0L;
    }
}
