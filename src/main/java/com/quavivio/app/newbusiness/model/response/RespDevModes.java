/*
 * Carries the device type's supported modes as one comma-separated string; callers split it on
 * commas and parse each part, so "0,1,2,4" gives modes 0, 1, 2 and 4.
 */
package com.quavivio.app.newbusiness.model.response;

/**
 * Answer of getDevModes: the working modes the device's type supports.
 */
public class RespDevModes extends RespBase {
    private DevModeBean data;

    public DevModeBean getData() {
        return data;
    }

    public static class DevModeBean {
        /** mode numbers separated by commas, e.g. "0,1,2,4" */
        public String modes;
    }
}
