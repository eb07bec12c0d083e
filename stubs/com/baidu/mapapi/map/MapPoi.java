// Stand-in for the Baidu map SDK (com.baidu.mapapi), which is not served and draws with native code:
// a base-map point of interest that the user tapped.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public final class MapPoi {
    String strText;
    LatLng position;
    String uid;

    public MapPoi(String name, LatLng position, String uid) {
        this.strText = name;
        this.position = position;
        this.uid = uid;
    }

    public String getName() {
        return strText;
    }

    public LatLng getPosition() {
        return position;
    }

    public String getUid() {
        return uid;
    }
}
