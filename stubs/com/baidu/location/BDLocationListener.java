// Stand-in for the Baidu location SDK (com.baidu.location), which is not served and locates with native code:
// receives fixes.
package com.baidu.location;

public interface BDLocationListener {
    void onReceiveLocation(BDLocation location);

    default void onConnectHotSpotMessage(String connectWifiMac, int hotSpotState) {
    }
}
