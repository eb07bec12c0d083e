// Stand-in for the AMap location SDK (com.amap.api.location; the served jar needs its privacy calls, a service and the network, and the code calls the older constructor without checked exceptions):
// receives fixes.
package com.amap.api.location;

public interface AMapLocationListener {
    void onLocationChanged(AMapLocation location);
}
