/*
 * Holds where a topic was posted, as a city, an address and coordinates.
 */
package com.quavivio.app.car.bean;

import java.io.Serializable;

/**
 * Where a topic was posted: city, address and coordinates.
 */
public class CommunityLocation implements Serializable {
    private static final long serialVersionUID = 1L;

    private String city;
    private String address;
    private double lat;
    private double lng;

    /**
     * Leaves city and address null and both coordinates 0, to be filled by setters or by
     * deserialization.
     */
    public CommunityLocation() {
    }

    /**
     * Latitude comes before longitude here; both are doubles, so swapping them still compiles but
     * misplaces the point.
     */
    public CommunityLocation(String city, String address, double lat, double lng) {
        this.city = city;
        this.address = address;
        this.lat = lat;
        this.lng = lng;
    }

    public String getCity() { return city; }
    public void setCity(String city) { this.city = city; }
    public String getAddress() { return address; }
    public void setAddress(String address) { this.address = address; }
    public double getLat() { return lat; }
    public void setLat(double lat) { this.lat = lat; }
    public double getLng() { return lng; }
    public void setLng(double lng) { this.lng = lng; }
}
