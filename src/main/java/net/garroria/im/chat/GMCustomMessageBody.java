/*
 * Wraps one app-defined text as a message body of the custom type and carries it across a Parcel.
 * The Parcel holds the body type first and then the text, and the Parcel constructor reads them
 * back in that same order.
 */
package net.garroria.im.chat;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Custom content (JSON that the app defines, e.g. a red packet).
 */
public class GMCustomMessageBody extends GMMessageBody {
    private String content;

    public GMCustomMessageBody(String content) {
        this.content = content;
        setBodyType(GMConstant.MsgBodyType.CUSTOM.getValue());
    }

    /**
     * Used by CREATOR; taking bodyType from the Parcel instead of setting CUSTOM keeps whatever
     * type was written.
     */
    GMCustomMessageBody(Parcel source) {
        this.bodyType = source.readInt();
        this.content = source.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(bodyType);
        dest.writeString(content);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getContent() {
        return content;
    }

    /**
     * Returns the same content as getContent.
     */
    public String getMessage() {
        return content;
    }

    public static final Parcelable.Creator<GMCustomMessageBody> CREATOR = new Parcelable.Creator<GMCustomMessageBody>() {
        public GMCustomMessageBody createFromParcel(Parcel source) {
            return new GMCustomMessageBody(source);
        }

        public GMCustomMessageBody[] newArray(int size) {
            return new GMCustomMessageBody[size];
        }
    };
}
