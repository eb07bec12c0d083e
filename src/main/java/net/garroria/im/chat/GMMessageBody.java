/*
 * Holds the one field every body shares, the integer type. Each subclass writes it first into its
 * Parcel and reads it back first.
 */
package net.garroria.im.chat;

import android.os.Parcelable;

/**
 * Body of a GMMessage; bodyType is the value of GMConstant.MsgBodyType.
 */
public abstract class GMMessageBody implements Parcelable {
    protected int bodyType;

    public int getBodyType() {
        return bodyType;
    }

    public void setBodyType(int bodyType) {
        this.bodyType = bodyType;
    }
}
