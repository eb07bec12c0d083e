// Stand-in for the Tencent LBS search SDK (com.tencent.lbssearch, old API with org.apache.http headers; not served in this form):
// a point for searches and results.
package com.tencent.lbssearch.object;

public class Location {
    public float lat;
    public float lng;

    public Location() {
    }

    public Location(float lat, float lng) {
        this.lat = lat;
        this.lng = lng;
    }
}
