/*
 * Mutable holder for one IM user: a uid, nickname, avatar and remark, all read and set through
 * plain accessors.
 */
package net.garroria.im.chat;

/**
 * A user of the IM service: uid, nickname and avatar.
 */
public class GMContact {
    /**
     * Stays -1 when the no-argument constructor is used and no uid is set later.
     */
    protected long uid = -1;
    protected String nickname;
    protected String avatar;
    /**
     * Kept apart from nickname and set only through setRemark.
     */
    protected String remark;

    public GMContact() {
    }

    public GMContact(long uid) {
        this.uid = uid;
    }

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
