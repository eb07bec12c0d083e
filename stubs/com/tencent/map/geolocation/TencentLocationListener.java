// Stand-in for the Tencent location SDK (com.tencent.map.geolocation; the served TencentLocationSdk loads libtencentloc.so, which cannot load on the JVM):
// receives fixes (error 0 = a position) and status changes.
package com.tencent.map.geolocation;

public interface TencentLocationListener {
    void onLocationChanged(TencentLocation location, int error, String reason);

    void onStatusUpdate(String name, int status, String desc);
}
