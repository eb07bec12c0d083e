/*
 * Serializable member record with plain getters and setters for the profile fields. Login state
 * depends on the ticket alone: isLogin is true only while the ticket is non-null and non-empty.
 * The follow, topic and fan counters have getters only, so callers cannot change them through this
 * class.
 */
package com.quavivio.app.newbusiness.model.response;

import java.io.Serializable;

/**
 * A community member (the logged-in one is CarOnlineApp.getCommunityUser()): uid, nickname,
 * avatar, label (signature), sex (1 male, 2 female), the community ticket of a logged-in user,
 * bound phone, the city the feeds are queried for, page background, whether the logged-in user
 * follows this one (listen 1) and the counters of the personal page.
 */
public class CommunityUser implements Serializable {
    /**
     * Fixed so that serialized copies stay readable after compatible field changes.
     */
    private static final long serialVersionUID = 1L;

    private String uid;
    private String name;
    private String img;
    private String label;
    private int sex;
    /**
     * The empty default keeps isLogin false and getTicket non-null for a new object.
     */
    private String ticket = "";
    private String tel;
    private String account;
    private String querycity;
    private java.util.ArrayList<Picture> background;
    private int listen;
    private int topic_count;
    private int follow_count;
    private int fans_count;
    private boolean wechat_binded;
    /** Local mark set on the user's entries in cached lists (CommunityListUtils). */
    private int marker;

    public CommunityUser() {
    }

    /**
     * Leaves ticket at its default, so a user built this way is not logged in until setTicket gets
     * a non-empty value.
     */
    public CommunityUser(String uid, String name, String img) {
        this.uid = uid;
        this.name = name;
        this.img = img;
    }

    /**
     * A user is logged in to the community once the server gave a ticket.
     */
    public boolean isLogin() {
        // For example, a null or empty ticket gives false, and any ticket of one or more
        // characters gives true.
        return ticket != null && ticket.length() > 0;
    }

    public String getUid() { return uid; }
    public void setUid(String uid) { this.uid = uid; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getImg() { return img; }
    public void setImg(String img) { this.img = img; }
    public String getLabel() { return label; }
    public void setLabel(String label) { this.label = label; }
    public int getSex() { return sex; }
    public void setSex(int sex) { this.sex = sex; }
    public String getTicket() { return ticket; }
    public void setTicket(String ticket) { this.ticket = ticket; }
    public String getTel() { return tel; }
    public void setTel(String tel) { this.tel = tel; }
    public String getAccount() { return account; }
    public void setAccount(String account) { this.account = account; }
    public String getQuerycity() { return querycity; }
    public void setQuerycity(String querycity) { this.querycity = querycity; }
    public java.util.ArrayList<Picture> getBackground() { return background; }
    public void setBackground(java.util.ArrayList<Picture> background) { this.background = background; }
    public int getListen() { return listen; }
    public void setListen(int listen) { this.listen = listen; }
    public int getTopic_count() { return topic_count; }
    public int getFollow_count() { return follow_count; }
    public int getFans_count() { return fans_count; }
    /**
     * The getter and setter names differ from the field wechat_binded, which keeps the snake_case
     * form.
     */
    public boolean isWechatBinded() { return wechat_binded; }
    public void setWechatBinded(boolean wechatBinded) { this.wechat_binded = wechatBinded; }
    public int getMarker() { return marker; }
    public void setMarker(int marker) { this.marker = marker; }
}
