// Stand-in for the AMap search SDK (com.amap.api.services; the served jar needs the network and privacy calls, and the code calls the older API without checked exceptions):
// a reverse-geocoding answer.
package com.amap.api.services.geocoder;

public class RegeocodeResult {
    private final RegeocodeAddress address;

    public RegeocodeResult(RegeocodeAddress address) {
        this.address = address;
    }

    public RegeocodeAddress getRegeocodeAddress() {
        return address;
    }
}
