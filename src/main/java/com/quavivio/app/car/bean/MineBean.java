/*
 * Describes one row of the Mine tab. Each constructor sets the row kind itself, so type always
 * matches the fields that constructor fills; only the icon path and clickable can change later.
 */
package com.quavivio.app.car.bean;

/**
 * One row of the "Mine" tab list. The type picks the row kind in MineListAdapter: 1 account
 * header, 2 spacer, 3 normal item, 5 short divider, 6 full divider, 7 progress.
 */
public class MineBean {

    /**
     * Never changed after construction, so a row cannot turn into another kind.
     */
    private int type;
    private int iconResId;
    /**
     * Used while the row is not clickable; iconResId is used while it is.
     */
    private int nonIconResId;
    private String iconPath;
    private String title;
    private Class activityClass;
    private boolean clickable;
    /**
     * No setter or constructor shown here sets it, so it stays 0 unless something sets the field
     * directly.
     */
    private int notifyCount;

    /** A row without content: spacer, divider or progress. */
    public MineBean(int type) {
        this.type = type;
    }

    /** The account header: avatar image path and name. */
    public MineBean(String iconPath, String title, Class activityClass, boolean clickable) {
        // Fixes the type at 1, the account header; both resource ids stay 0 because the avatar
        // comes from iconPath.
        this.type = 1;
        this.iconPath = iconPath;
        this.title = title;
        this.activityClass = activityClass;
        this.clickable = clickable;
    }

    /** A normal item; nonIconResId is shown while the item is not clickable. */
    public MineBean(int iconResId, int nonIconResId, String title, Class activityClass, boolean clickable) {
        // Fixes the type at 3, a normal item; iconPath stays null because the icons come from
        // resource ids.
        this.type = 3;
        this.iconResId = iconResId;
        this.nonIconResId = nonIconResId;
        this.title = title;
        this.activityClass = activityClass;
        this.clickable = clickable;
    }

    public int getType() {
        return type;
    }

    public int getIconResId() {
        return iconResId;
    }

    public int getNonIconResId() {
        return nonIconResId;
    }

    public String getIconPath() {
        return iconPath;
    }

    public void setIconPath(String iconPath) {
        this.iconPath = iconPath;
    }

    public String getTitle() {
        return title;
    }

    public Class getActivityClass() {
        return activityClass;
    }

    public boolean isClickable() {
        return clickable;
    }

    public void setClickable(boolean clickable) {
        this.clickable = clickable;
    }

    public int getNotifyCount() {
        return notifyCount;
    }
}
