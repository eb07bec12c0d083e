package com.quavivio.app.car.bean;

import java.io.Serializable;

/**
 * The working (power) mode of a device as the server reports it (getDevOnlineInfo): the mode
 * number and its extra text.
 */
public class DevMode implements Serializable {
    private static final long serialVersionUID = 1L;

    public String imei;
    public int mode;
    public String mode_extinfo;
}
