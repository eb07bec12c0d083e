/*
 * An attachment body of type VOICE that writes an integer duration after the parent's Parcel
 * fields.
 */
package net.garroria.im.chat;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.File;

/**
 * Voice attachment with its length in seconds.
 */
public class GMVoiceMessageBody extends GMFileMessageBody {
    private int duration;

    /**
     * The parent constructor sets type FILE; setting VOICE afterwards is what marks this body as
     * voice.
     */
    public GMVoiceMessageBody(File file, int duration) {
        super(file);
        this.duration = duration;
        setBodyType(GMConstant.MsgBodyType.VOICE.getValue());
    }

    /**
     * The parent reads its fields first, so duration must be read last, matching writeToParcel.
     */
    GMVoiceMessageBody(Parcel source) {
        super(source);
        this.duration = source.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(duration);
    }

    public int getLength() {
        return duration;
    }

    public static final Parcelable.Creator<GMVoiceMessageBody> CREATOR = new Parcelable.Creator<GMVoiceMessageBody>() {
        public GMVoiceMessageBody createFromParcel(Parcel source) {
            return new GMVoiceMessageBody(source);
        }

        public GMVoiceMessageBody[] newArray(int size) {
            return new GMVoiceMessageBody[size];
        }
    };
}
