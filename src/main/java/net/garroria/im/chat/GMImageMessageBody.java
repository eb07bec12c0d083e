/*
 * An attachment body whose type is IMAGE. The parent constructor first sets FILE, and this
 * constructor then replaces it.
 */
package net.garroria.im.chat;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.File;

/**
 * Image attachment.
 */
public class GMImageMessageBody extends GMFileMessageBody {

    public GMImageMessageBody(File file) {
        super(file);
        setBodyType(GMConstant.MsgBodyType.IMAGE.getValue());
    }

    /**
     * Reads the parent's Parcel layout, including the stored body type, so IMAGE survives a Parcel
     * round trip.
     */
    GMImageMessageBody(Parcel source) {
        super(source);
    }

    public static final Parcelable.Creator<GMImageMessageBody> CREATOR = new Parcelable.Creator<GMImageMessageBody>() {
        public GMImageMessageBody createFromParcel(Parcel source) {
            return new GMImageMessageBody(source);
        }

        public GMImageMessageBody[] newArray(int size) {
            return new GMImageMessageBody[size];
        }
    };
}
