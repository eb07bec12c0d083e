// Stand-in for the Baidu map SDK (com.baidu.mapapi), which is not served and draws with native code:
// a View shown above a point of the map (yOffset pixels up).
package com.baidu.mapapi.map;

import android.view.View;
import com.baidu.mapapi.model.LatLng;

public class InfoWindow {
    View view;
    LatLng position;
    int yOffset;

    public InfoWindow(View view, LatLng position, int yOffset) {
        this.view = view;
        this.position = position;
        this.yOffset = yOffset;
    }

    public View getView() {
        return view;
    }

    public LatLng getPosition() {
        return position;
    }
}
