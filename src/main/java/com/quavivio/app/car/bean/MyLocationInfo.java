/*
 * Holds a place given as a sign-up answer.
 */
package com.quavivio.app.car.bean;

import java.io.Serializable;

/**
 * A place given as the answer of a sign-up field: its longitude, latitude and name.
 */
public class MyLocationInfo implements Serializable {
    /**
     * Only setters exist: the caller fills the object, and its private fields are read only
     * through serialization or reflection.
     */
    private static final long serialVersionUID = 1L;

    private double lng;
    private double lat;
    private String name;

    public void setLng(double lng) { this.lng = lng; }
    public void setLat(double lat) { this.lat = lat; }
    public void setName(String name) { this.name = name; }
}
