/*
 * Mutable bean for one tab-service entry. It has ten private fields, and each is read and written
 * only through its own getter and setter. Nothing is validated or set up front, so strings start
 * as null and ints start at 0.
 */
package com.quavivio.app.car.tabservice;

public class TabServiceItem {

    /**
     * If Gson builds these objects through TabServiceListToken, JSON keys are matched to these
     * field names, so renaming a field changes which key fills it.
     */
    private String title;
    private int    tabType;
    /**
     * order and sortOrder are separate fields and nothing here keeps them in step, so code that
     * sorts these items must choose one.
     */
    private int    order;
    private String iconUrl;
    private String linkUrl;
    private String description;
    private String label;
    /**
     * No range check is made: a negative badge count or any visibility int is stored as given.
     */
    private int    badgeCount;
    private int    visibility;
    private int    sortOrder;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getTabType() {
        return tabType;
    }

    public void setTabType(int tabType) {
        this.tabType = tabType;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public int getBadgeCount() {
        return badgeCount;
    }

    public void setBadgeCount(int badgeCount) {
        this.badgeCount = badgeCount;
    }

    public int getVisibility() {
        return visibility;
    }

    public void setVisibility(int visibility) {
        this.visibility = visibility;
    }

    public int getSortOrder() {
        return sortOrder;
    }

    public void setSortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
    }
}
