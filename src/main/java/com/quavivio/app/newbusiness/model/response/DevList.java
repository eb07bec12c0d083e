/*
 * Holds a route's vehicles; dev_info is null until set, so a reader must handle null as well as an
 * empty list.
 */
package com.quavivio.app.newbusiness.model.response;

import java.io.Serializable;
import java.util.List;

/**
 * Payload of queryLineDevs: the vehicles on one route.
 */
public class DevList implements Serializable {
    private List<DevInfo> dev_info;

    public List<DevInfo> getDev_info() {
        return dev_info;
    }

    public void setDev_info(List<DevInfo> dev_info) {
        this.dev_info = dev_info;
    }
}
