/*
 * Wraps the account's list of routes, each a RouteInfo.
 */
package com.quavivio.app.newbusiness.model.response;

import java.io.Serializable;
import java.util.List;

/**
 * Payload of queryLineList: the account's routes.
 */
public class RouteInfoList implements Serializable {
    /**
     * May hold any number of routes.
     */
    private List<RouteInfo> linelist;

    public List<RouteInfo> getLinelist() {
        return linelist;
    }

    public void setLinelist(List<RouteInfo> linelist) {
        this.linelist = linelist;
    }
}
