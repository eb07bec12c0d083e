/*
 * Wraps the device answer in RespBase's common fields; data is a list even though one device is
 * expected, so check that it is non-null and non-empty before reading its first element.
 */
package com.quavivio.app.car.bean;

import com.quavivio.app.newbusiness.model.response.RespBase;

import java.util.List;

/**
 * Answer of AccountApi.getDeviceInfo: one device.
 */
public class RespSingleDevInfo extends RespBase {
    private List<Device> data;

    public List<Device> getData() {
        return data;
    }

    public void setData(List<Device> data) {
        this.data = data;
    }
}
