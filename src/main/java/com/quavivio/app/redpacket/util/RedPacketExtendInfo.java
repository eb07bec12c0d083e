/*
 * Serializable holder for where a red packet can be opened: latitude, longitude and place name,
 * all kept as strings and reached through plain getters and setters. The no-argument constructor
 * leaves all three null for filling field by field.
 */
package com.quavivio.app.redpacket.util;

import java.io.Serializable;

/**
 * Where a red packet can be opened: the point (as text, as the server sends it) and its place name.
 */
public class RedPacketExtendInfo implements Serializable {
    /**
     * Fixed so that instances written or passed earlier stay readable while the class keeps
     * compatible fields.
     */
    private static final long serialVersionUID = 1L;

    private String lat;
    private String lng;
    private String loc_name;

    public RedPacketExtendInfo() {
    }

    public RedPacketExtendInfo(String lat, String lng, String loc_name) {
        this.lat = lat;
        this.lng = lng;
        this.loc_name = loc_name;
    }

    public String getLat() { return lat; }
    public void setLat(String lat) { this.lat = lat; }
    public String getLng() { return lng; }
    public void setLng(String lng) { this.lng = lng; }
    public String getLoc_name() { return loc_name; }
    public void setLoc_name(String loc_name) { this.loc_name = loc_name; }
}
