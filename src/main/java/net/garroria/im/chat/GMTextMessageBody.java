/*
 * Message body holding plain text, tagged with body type 1. It is parcelled as the body type
 * followed by the text, and CREATOR rebuilds it through the private Parcel constructor, which
 * reads them in that same order.
 */
package net.garroria.im.chat;

import android.os.Parcel;
import android.os.Parcelable;

public class GMTextMessageBody extends GMMessageBody {

    private String text;

    public GMTextMessageBody(String content) {
        this.text = content;
        this.setBodyType(1);
    }

    /**
     * Decodes the bytes with the platform default charset.
     */
    public GMTextMessageBody(byte[] body) {
        this.text = new String(body);
        this.setBodyType(1);
    }

    private GMTextMessageBody(Parcel source) {
        this.bodyType = source.readInt();
        this.text = source.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.bodyType);
        dest.writeString(this.text);
    }

    public String getText() {
        return this.text;
    }

    public void setText(String text) {
        this.text = text;
    }

    /**
     * Alias of getText.
     */
    public String getMessage() {
        return this.getText();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        return "GMTextMessageBody{" +
                "text='" + text + '\'' +
                '}';
    }

    public static final Parcelable.Creator<GMTextMessageBody> CREATOR = new Parcelable.Creator<GMTextMessageBody>() {
        public GMTextMessageBody createFromParcel(Parcel source) {
            return new GMTextMessageBody(source);
        }

        public GMTextMessageBody[] newArray(int size) {
            return new GMTextMessageBody[size];
        }
    };
}
