/*
 * Serializable holder for one vehicle's imei, dev_name and plate, with plain getters and setters.
 * Each field stays null until set, so callers that show a name or plate must handle a missing
 * value.
 */
package com.quavivio.app.newbusiness.model.response;

import java.io.Serializable;

/**
 * One vehicle of a route: its imei, name and plate number.
 */
public class DevInfo implements Serializable {
    private String imei;
    private String dev_name;
    private String plate;

    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public String getDev_name() {
        return dev_name;
    }

    public void setDev_name(String dev_name) {
        this.dev_name = dev_name;
    }

    public String getPlate() {
        return plate;
    }

    public void setPlate(String plate) {
        this.plate = plate;
    }
}
