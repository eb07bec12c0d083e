/*
 * Base activity for AMap screens: once a layout is set, it holds the MapView with id bmapView and
 * passes pause, resume and destroy on to it, clearing any AMap a subclass stored in aMap.
 */
package com.quavivio.app.car.activity;

import android.os.Bundle;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.quavivio.app.car.R;

public class ExMapActivity extends ExActivity {
	protected MapView mapView = null;
    protected AMap aMap = null;


    protected void onDestroy() {
        if (aMap != null) {
            aMap.clear();
            aMap = null;
        }

        if (mapView != null) {
            mapView.onDestroy();
            mapView = null;
        }
        super.onDestroy();
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Subclasses must set their content through this method so mapView is bound; a layout lacking
     * bmapView fails here rather than on first map use.
     */
    public void setContentView(int resId) {
        super.setContentView(resId);
        mapView = (MapView) findViewById(R.id.bmapView);
        if (mapView == null) {
            throw new RuntimeException(
                    "Your content must have a MapView whose id attribute is 'R.id.bmapView'");
        }
    }

    protected void onPause() {
        if (mapView != null) {
            mapView.onPause();
        }
        super.onPause();
    }

    protected void onResume() {
        if (mapView != null) {
            mapView.onResume();
        }
        super.onResume();
    }
}
