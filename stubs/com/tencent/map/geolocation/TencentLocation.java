// Stand-in for the Tencent location SDK (com.tencent.map.geolocation; the served TencentLocationSdk loads libtencentloc.so, which cannot load on the JVM):
// one fix.
package com.tencent.map.geolocation;

public interface TencentLocation {
    double getLatitude();

    double getLongitude();

    float getAccuracy();
}
