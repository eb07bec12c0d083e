/*
 * Models one reply in a community thread: text, pictures, author, target user, floor, praise state
 * and counters, an optional mark and an attached red packet. Gson's SerializedName maps the JSON
 * keys replyer and static onto reply_user and statics, the second because static is a Java
 * keyword. The praise count is not a field of its own but lives in the nested
 * CommunityTopic.Static object, which the getter and setter handle when it is missing.
 */
package com.quavivio.app.newbusiness.model.response;

import com.quavivio.app.car.bean.CommunityMark;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Description：论坛回复
 */
public class CommunityReply implements Serializable {
    private static final long serialVersionUID = 8251121L;

    private String id;
    private String content;
    private ArrayList<Picture> pictures;
    private String create_time;
    /**
     * Incoming JSON uses replyer, not reply_user, for the author.
     */
    @SerializedName("replyer")
    private CommunityUser reply_user;
    private int floor;
    // 点赞状态
    private int praise_flag = 0;
    @SerializedName("static")
    private CommunityTopic.Static statics;
    private CommunityUser to_user;

    private CommunityMark mark;

    /**
     * Plain reply without time, mark or red packet; those stay null.
     */
    public CommunityReply(String id, String content, CommunityUser reply_user, ArrayList<Picture> pictures) {
        this.id = id;
        this.content = content;
        this.reply_user = reply_user;
        this.pictures = pictures;
    }

    /** the red packet sent with the reply (mark.redpacket == 1) */
    private com.quavivio.app.redpacket.util.RedPacketInfo redpacket_detail;

    /** a reply carrying a red packet, as the reply box sends it */
    public CommunityReply(String id, String content, CommunityUser reply_user, CommunityMark mark,
                          com.quavivio.app.redpacket.util.RedPacketInfo redPacketInfo) {
        // Pictures and create_time are left null in this form, so getPictures() returns null for
        // such a reply.
        this.id = id;
        this.content = content;
        this.reply_user = reply_user;
        this.mark = mark;
        this.redpacket_detail = redPacketInfo;
    }

    public com.quavivio.app.redpacket.util.RedPacketInfo getRedPacketInfo() {
        return redpacket_detail;
    }

    /**
     * Form with a creation time; mark and red packet remain null.
     */
    public CommunityReply(String id, String content, ArrayList<Picture> pictures, String create_time, CommunityUser reply_user) {
        this.id = id;
        this.content = content;
        this.pictures = pictures;
        this.create_time = create_time;
        this.reply_user = reply_user;
    }

    public String getContent() {
        return content;
    }

    public String getCreate_time() {
        return create_time;
    }

    public int getFloor() {
        return floor;
    }

    public String getId() {
        return id;
    }

    public CommunityMark getMark() {
        return mark;
    }

    public ArrayList<Picture> getPictures() {
        return pictures;
    }

    public int getPraiseCount() {
        // A reply without a static object counts as 0 praises rather than failing.
        return statics == null ? 0 : statics.getPraisecount();
    }

    public int getPraiseFlag() {
        return praise_flag;
    }

    public CommunityUser getReply_user() {
        return reply_user;
    }

    public CommunityTopic.Static getStatic() {
        return statics;
    }

    public CommunityUser getTo_user() {
        return to_user;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public void setFloor(int floor) {
        this.floor = floor;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setMark(CommunityMark mark) {
        this.mark = mark;
    }

    public void setPictures(ArrayList<Picture> pictures) {
        this.pictures = pictures;
    }

    public void setPraiseCount(int praisecount) {
        // Creates the Static holder on first use, so setting a count on a reply that never had one
        // still sticks.
        if (statics == null) {
            statics = new CommunityTopic.Static();
        }
        statics.setPraisecount(praisecount);
    }

    public void setPraiseFlag(int praise_flag) {
        this.praise_flag = praise_flag;
    }

    public void setReply_user(CommunityUser reply_user) {
        this.reply_user = reply_user;
    }

    public void setStatic(CommunityTopic.Static statics) {
        this.statics = statics;
    }

    public void setTo_user(CommunityUser to_user) {
        this.to_user = to_user;
    }

    @Override
    public String toString() {
        // Leaves out floor, to_user, mark and the red packet, so two replies that print the same
        // may still differ.
        return "Reply {id=" + id + ", content=" + content + ", pictures=" + pictures + ", create_time=" + create_time + ", reply_user=" + reply_user
                + ", praise_flag=" + praise_flag + ", statics=" + statics + "}";
    }

}
