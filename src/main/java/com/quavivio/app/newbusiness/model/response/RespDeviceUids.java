/*
 * Unlike most answers here, keeps its fields at the top level rather than under data: uids lists
 * the devices to follow and imeiMap finds a device's uid from its IMEI.
 */
package com.quavivio.app.newbusiness.model.response;

import java.util.List;
import java.util.Map;

/**
 * The push-socket uids of the devices to follow, and imei → uid.
 */
public class RespDeviceUids extends RespBase {
    private List<Long> uids;
    private Map<String, Long> imeiMap;

    public List<Long> getUids() {
        return uids;
    }

    public Map<String, Long> getImeiMap() {
        return imeiMap;
    }
}
