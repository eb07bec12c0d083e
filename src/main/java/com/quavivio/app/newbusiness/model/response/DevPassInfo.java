/*
 * Both fields keep raw JSON text and have getters only, so this class never parses them; the
 * reader decodes and combines them.
 */
package com.quavivio.app.newbusiness.model.response;

import java.io.Serializable;

/**
 * Extra pass information of one device: info is JSON {group: {field: value}}, key is JSON
 * {field: [label, optional suffix]} (see DeviceInfoSingleActivity.renderPassInfo).
 */
public class DevPassInfo implements Serializable {
    private String info;
    private String key;

    public String getInfo() {
        return info;
    }

    public String getKey() {
        return key;
    }
}
