/*
 * Describes one community section: id, name, description, image, city code, member list and three
 * counters. The three constructors each fill a subset and leave the rest at defaults, counts at 0
 * and strings and users at null, so readers must allow for those gaps; toString prints every
 * field.
 */
package com.quavivio.app.newbusiness.model.response;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Description：论坛分区信息
 */
public class CommunitySection implements Serializable {

    private static final long serialVersionUID = 152249133L;

    private String id; // ID
    private String name;// 名称
    private String desc; // 描述
    private int topic_count; // 该分区下帖子数
    private String img;// 图片地址
    private String citycode; // 城市代码
    private ArrayList<CommunityUser> users; // 分区用户

    private int active_count; // 分区活跃用户数
    private int classic_topic_count; // 分区精华帖子数

    /**
     * Leaves every field at its default; values come later through setters or deserialization.
     */
    public CommunitySection() {
    }

    /**
     * Section known only by id, name and city code; desc, img, users and all counters stay empty.
     */
    public CommunitySection(String id, String name, String citycode) {
        this.id = id;
        this.name = name;
        this.citycode = citycode;
    }

    /**
     * Carries a topic count but no city code, image, users, active count or classic count.
     */
    public CommunitySection(String id, String name, String desc, int topic_count) {
        this.id = id;
        this.name = name;
        this.desc = desc;
        this.topic_count = topic_count;
    }

    public int getActive_count() {
        return active_count;
    }

    public String getCitycode() {
        return citycode;
    }

    public int getClassic_topic_count() {
        return classic_topic_count;
    }

    public String getDesc() {
        return desc;
    }

    public String getId() {
        return id;
    }

    public String getImg() {
        return img;
    }

    public String getName() {
        return name;
    }

    public int getTopic_count() {
        return topic_count;
    }

    /**
     * Returns the stored list itself, or null when none was set; unlike CommunityReplys.getReply
     * it creates nothing.
     */
    public ArrayList<CommunityUser> getUsers() {
        return users;
    }

    public void setActive_count(int active_count) {
        this.active_count = active_count;
    }

    public void setCitycode(String citycode) {
        this.citycode = citycode;
    }

    public void setClassic_topic_count(int classic_topic_count) {
        this.classic_topic_count = classic_topic_count;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setTopic_count(int topic_count) {
        this.topic_count = topic_count;
    }

    public void setUsers(ArrayList<CommunityUser> users) {
        this.users = users;
    }

    @Override
    public String toString() {
        // Users are printed through the list's own toString, so each CommunityUser's form decides
        // that part.
        return "Section [id=" + id + ", name=" + name + ", desc=" + desc + ", topic_count=" + topic_count + ", img=" + img + ", citycode=" + citycode
                + ", users=" + users + ", active_count=" + active_count + ", classic_topic_count=" + classic_topic_count + "]";
    }

}
