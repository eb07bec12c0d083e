// Stand-in for the Tencent location SDK (com.tencent.map.geolocation; the served TencentLocationSdk loads libtencentloc.so, which cannot load on the JVM):
// the request settings (kept).
package com.tencent.map.geolocation;

public final class TencentLocationRequest {
    private long interval = 10000;

    private TencentLocationRequest() {
    }

    public static TencentLocationRequest create() {
        return new TencentLocationRequest();
    }

    public TencentLocationRequest setInterval(long interval) {
        this.interval = interval;
        return this;
    }

    public long getInterval() {
        return interval;
    }
}
