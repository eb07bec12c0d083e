/*
 * Holds the fences that make up one route, as returned for a line query.
 */
package com.quavivio.app.newbusiness.model.response;

import java.io.Serializable;
import java.util.List;

/**
 * Payload of queryLineInfo: the areas (fences) that make up one route.
 */
public class RouteDetail implements Serializable {
    /**
     * A list of FenceInfo in the order the server sends them.
     */
    private List<FenceInfo> areacode_info;

    public List<FenceInfo> getAreacode_info() {
        return areacode_info;
    }

    public void setAreacode_info(List<FenceInfo> areacode_info) {
        this.areacode_info = areacode_info;
    }
}
