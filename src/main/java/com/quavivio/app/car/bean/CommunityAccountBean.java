/*
 * Describes one row of the account settings list; type is fixed when the row is made and picks the
 * row kind, while the text, icon, target screen and clickable can change later.
 */
package com.quavivio.app.car.bean;

/**
 * One row of an account settings list (AccountSettingAdapter). The type picks the row kind:
 * 1 avatar, 2 editable item, 3 read-only item, 4 empty, 5/6/11 change-password style rows,
 * 7 short divider, 8 full divider, 9 logout, 10 progress/refresh.
 */
public class CommunityAccountBean {

    private int type;
    private boolean clickable;
    private String tip;
    private String desc;
    private String iconPath;
    /**
     * The screen a tap opens, kept as a raw Class; it stays null for rows built only with a type.
     */
    private Class activityClass;

    /**
     * Leaves clickable false and every text, icon and target null, which suits divider, empty and
     * progress rows.
     */
    public CommunityAccountBean(int type) {
        this.type = type;
    }

    /**
     * Sets clickability at construction; tip, desc, iconPath and activityClass still have to be
     * set through their setters.
     */
    public CommunityAccountBean(int type, boolean clickable) {
        this.type = type;
        this.clickable = clickable;
    }

    public int getType() {
        return type;
    }

    public boolean isClickable() {
        return clickable;
    }

    public void setClickable(boolean clickable) {
        this.clickable = clickable;
    }

    public String getTip() {
        return tip;
    }

    public void setTip(String tip) {
        this.tip = tip;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getIconPath() {
        return iconPath;
    }

    public void setIconPath(String iconPath) {
        this.iconPath = iconPath;
    }

    public Class getActivityClass() {
        return activityClass;
    }

    public void setActivityClass(Class activityClass) {
        this.activityClass = activityClass;
    }
}
