/*
 * Holds the account's service-tab entries as TabServiceItem objects.
 */
package com.quavivio.app.newbusiness.model.response;

import com.quavivio.app.car.tabservice.TabServiceItem;

import java.util.List;

/**
 * Answer of the service-tab list (DeviceApi.getServiceList): the services of the account.
 */
public class RespServiceList extends RespBase {
    /**
     * Uses the tab's own item type directly, so the list can be passed straight to that screen.
     */
    private List<TabServiceItem> data;

    public List<TabServiceItem> getData() {
        return data;
    }

    public void setData(List<TabServiceItem> data) {
        this.data = data;
    }
}
