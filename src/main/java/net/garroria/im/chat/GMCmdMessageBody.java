/*
 * Message body that carries one command string and can travel as a Parcel. writeToParcel and the
 * Parcel constructor must keep the same field order.
 */
package net.garroria.im.chat;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Command message: an action string that is handled, not shown.
 */
public class GMCmdMessageBody extends GMMessageBody {
    private String content;

    public GMCmdMessageBody(String content) {
        this.content = content;
        // Marks the body as a command, type 8 in GMConstant.MsgBodyType.
        setBodyType(GMConstant.MsgBodyType.CMD.getValue());
    }

    GMCmdMessageBody(Parcel source) {
        // Reads bodyType before content, the order writeToParcel writes them; changing the order
        // on only one side garbles both fields.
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
     * Returns the same string as getContent.
     */
    public String getMessage() {
        return content;
    }

    /**
     * Android uses this to rebuild a body from a Parcel through the package-private constructor.
     */
    public static final Parcelable.Creator<GMCmdMessageBody> CREATOR = new Parcelable.Creator<GMCmdMessageBody>() {
        public GMCmdMessageBody createFromParcel(Parcel source) {
            return new GMCmdMessageBody(source);
        }

        public GMCmdMessageBody[] newArray(int size) {
            return new GMCmdMessageBody[size];
        }
    };
}
