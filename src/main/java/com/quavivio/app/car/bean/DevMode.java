/*
 * Holds a device's power mode as the server reports it, with the online checks the mode screens
 * rely on.
 */
package com.quavivio.app.car.bean;

import java.io.Serializable;

/**
 * The working (power) mode of a device as the server reports it (getDevOnlineInfo, getDevMode):
 * the mode number, its content (times or interval) and extra text, and the mode that waits for
 * the device to come online (preset).
 */
public class DevMode implements Serializable {
    private static final long serialVersionUID = 1L;

    public String imei;
    public int uid;
    /**
     * mode and sub_mode together name the mode, and the content string gives its times or
     * interval.
     */
    public int mode;
    public int sub_mode;
    /** the mode shown before a new one was chosen (set by the mode list, not the server) */
    public int lastMode;
    /**
     * Starts as an empty string, so content is never null unless a deserializer or caller sets it
     * to null.
     */
    public String content = "";
    public String mode_extinfo;
    /** smallest and largest interval (minutes) the device accepts */
    public int min_interval;
    public int max_interval;
    /** the device's next wake-up, seconds since the epoch */
    public long next_online_utc;
    /** 1 = the device is online */
    public int online;
    /** 1 = the device is powered and on the network (remote power switch) */
    public int network_status;
    /** the mode that takes effect when the device is next online, or null */
    public PresetData preset;

    /**
     * Only the value 1 means online; 0, 2 or any other value reads as offline.
     */
    public boolean isOnline() {
        return online == 1;
    }

    /**
     * Reads network_status, not online, so a device can pass this check and fail isOnline.
     */
    public boolean isOnlineOfNetworkStatus() {
        return network_status == 1;
    }

    /** the device's location modes count in seconds ("normal" and "network" extinfo) */
    public boolean isNormalOrNetwork() {
        // The literals come first in equals, so a null mode_extinfo answers false instead of
        // throwing.
        return "normal".equals(mode_extinfo) || "network".equals(mode_extinfo);
    }

    /**
     * Holds the mode waiting to be applied: a mode number and its content, with content starting
     * as an empty string like DevMode's.
     */
    public static class PresetData implements Serializable {
        private static final long serialVersionUID = 1L;

        public int mode;
        public String content = "";
    }
}
