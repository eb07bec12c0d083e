// Stand-in for the AMap search SDK (com.amap.api.services; the served jar needs the network and privacy calls, and the code calls the older API without checked exceptions):
// a point for searches.
package com.amap.api.services.core;

public class LatLonPoint {
    private double latitude;
    private double longitude;

    public LatLonPoint(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
