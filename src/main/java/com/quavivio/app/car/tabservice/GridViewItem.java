/*
 * A grid cell holds either a server service or a local name and icon; the constructor used decides
 * which, and the other fields stay null or 0.
 */
package com.quavivio.app.car.tabservice;

/**
 * One cell of the service grid: a service of the server (si), or a local cell with its own name
 * and icon resource.
 */
public class GridViewItem {
    private String name;
    private int iconId;
    private TabServiceItem si;

    public GridViewItem(TabServiceItem si) {
        this.si = si;
    }

    public GridViewItem(String name, int iconId) {
        this.name = name;
        this.iconId = iconId;
    }

    public String getName() {
        return name;
    }

    public int getIconId() {
        return iconId;
    }

    public TabServiceItem getSi() {
        return si;
    }
}
