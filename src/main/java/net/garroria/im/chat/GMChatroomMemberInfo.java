/*
 * Holds one chat room member's uid, bid, nickname and avatar in plain mutable fields, with a
 * readable toString for logging.
 */
package net.garroria.im.chat;

public class GMChatroomMemberInfo {

    private String avatar;
    private int bid;
    private String nickname;
    private long uid;

    /**
     * 头像
     * @return
     */
    public String getAvatar() {
        return avatar;
    }

    public int getBid() {
        return bid;
    }

    public String getNickname() {
        return nickname;
    }

    public long getUid() {
        return uid;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setBid(int bid) {
        this.bid = bid;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    /**
     * Prints bid and uid unquoted and the two strings in single quotes; null strings appear as
     * null.
     */
    @Override
    public String toString() {
        return "GMChatroomMemberInfo{" +
                "bid=" + bid +
                ", uid=" + uid +
                ", nickname='" + nickname + '\'' +
                ", avatar='" + avatar + '\'' +
                '}';
    }

    /**
     * Decodes the raw nickname bytes with the platform default charset, so non-ASCII names depend
     * on the device's default encoding.
     */
    public void setNickname(byte[] nickname) {
        this.nickname = new String(nickname);
    }
}
