/*
 * Carries an attachment's local path, server path, name and size through a Parcel, and loads the
 * file's bytes into memory on request. The Parcel keeps only the five scalar fields and never
 * data, so a body rebuilt by CREATOR has data null until fillData or setData fills it. Subclasses
 * reuse this Parcel layout and then set their own body type.
 */
package net.garroria.im.chat;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * Body of a message with an attachment: the local file, its address on the server once uploaded,
 * and the bytes sent (filled from the local file by fillData()).
 */
public class GMFileMessageBody extends GMMessageBody {
    protected String localPath;
    protected String remotePath;
    protected String fileName;
    protected long fileSize;
    protected byte[] data;

    public GMFileMessageBody() {
        setBodyType(GMConstant.MsgBodyType.FILE.getValue());
    }

    /**
     * Name, path and size are read once here, and java.io.File reports length 0 for a missing
     * file. Later changes to the file do not show in fileSize.
     */
    public GMFileMessageBody(File file) {
        setBodyType(GMConstant.MsgBodyType.FILE.getValue());
        this.localPath = file.getAbsolutePath();
        this.fileName = file.getName();
        this.fileSize = file.length();
    }

    /**
     * Reads in the exact order writeToParcel writes. Subclasses call it first and read their own
     * fields after it.
     */
    protected GMFileMessageBody(Parcel source) {
        this.bodyType = source.readInt();
        this.localPath = source.readString();
        this.remotePath = source.readString();
        this.fileName = source.readString();
        this.fileSize = source.readLong();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.bodyType);
        dest.writeString(this.localPath);
        dest.writeString(this.remotePath);
        dest.writeString(this.fileName);
        dest.writeLong(this.fileSize);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public String getRemotePath() {
        return remotePath;
    }

    public void setRemotePath(String remotePath) {
        this.remotePath = remotePath;
    }

    public String getFileName() {
        return fileName;
    }

    public long getFileSize() {
        return fileSize;
    }

    public byte[] getData() {
        return data;
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    /** reads the local file into data */
    public void fillData() {
        if (localPath == null) {
            return;
        }
        File file = new File(localPath);
        if (!file.exists()) {
            return;
        }
        // The buffer is sized to the file's length when this line runs. If the file shrinks during
        // the read, the unread tail stays zero.
        byte[] bytes = new byte[(int) file.length()];
        try (FileInputStream in = new FileInputStream(file)) {
            int off = 0;
            int n;
            // The loop is needed because one read may return fewer bytes than asked. A 10-byte
            // file read as 4 and then 6 bytes moves off to 4 and then 10, which ends the loop; a
            // read returning -1 at end of file also ends it.
            while (off < bytes.length && (n = in.read(bytes, off, bytes.length - off)) > 0) {
                off += n;
            }
            // Assigned only after the read, so an IOException leaves data as it was.
            data = bytes;
        } catch (IOException e) {
            net.garroria.im.util.GMLog.e("GMFileMessageBody", String.valueOf(e));
        }
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{localPath='" + localPath + "', remotePath='" + remotePath + "'}";
    }

    public static final Parcelable.Creator<GMFileMessageBody> CREATOR = new Parcelable.Creator<GMFileMessageBody>() {
        public GMFileMessageBody createFromParcel(Parcel source) {
            return new GMFileMessageBody(source);
        }

        public GMFileMessageBody[] newArray(int size) {
            return new GMFileMessageBody[size];
        }
    };
}
