/*
 * A vertical pair of zoom buttons that drives whichever map was passed to setMap: a Baidu MapView,
 * a Google map, an AMap or a Tencent map. Each action checks the references in that fixed order
 * and uses the first one that is set. The maps are held weakly, so this control does not keep a
 * map alive; once a map has been collected, the buttons do nothing. Enabled states are updated
 * after each click. updateButtonStates refreshes them when the zoom changes some other way.
 */
package com.quavivio.app.car.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.quavivio.app.car.R;
import com.google.android.gms.maps.GoogleMap;
import com.tencent.tencentmap.mapsdk.map.TencentMap;

import java.lang.ref.WeakReference;

public class ZoomControlView extends LinearLayout implements View.OnClickListener {

    private WeakReference<MapView> mapViewRef;
    private WeakReference<GoogleMap> googleMapRef;
    private WeakReference<AMap> aMapRef;
    private WeakReference<TencentMap> tencentMapRef;

    private ImageButton zoomInButton;
    private ImageButton zoomOutButton;

    public ZoomControlView(Context context) {
        this(context, null);
    }

    public ZoomControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(LinearLayout.VERTICAL);

        // The buttons are built in code with no layout file; their look comes only from the
        // background drawables.
        zoomInButton = new ImageButton(context);
        zoomInButton.setBackgroundResource(R.drawable.nav_btn_zoom_in);
        zoomInButton.setOnClickListener(this);
        zoomOutButton = new ImageButton(context);
        zoomOutButton.setBackgroundResource(R.drawable.nav_btn_zoom_out);
        zoomOutButton.setOnClickListener(this);

        // The same LinearLayout params object is shared by both buttons.
        LayoutParams params = new LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        this.addView(zoomInButton, params);
        this.addView(zoomOutButton, params);
    }

    @Override
    public void setOrientation(int orientation) {
        super.setOrientation(LinearLayout.VERTICAL); // force to set VERTICAL
    }

    /**
     * At or above max zoom, zoom in is disabled; at or below min, zoom out is disabled. Between
     * the limits, whichever button was disabled is enabled again. With limits 3 and 21, a zoom of
     * 21 disables zoom in, 3 disables zoom out, and 12 enables both. Each engine branch applies
     * the same rule with its own limits.
     */
    public void updateButtonStates(float newZoom) {
        if (mapViewRef != null) {
            MapView mapView = mapViewRef.get();
            if (mapView != null) {
                float minimumZoomLevel = mapView.getMap().getMinZoomLevel();

                if (newZoom >= mapView.getMap().getMaxZoomLevel()) {
                    zoomInButton.setEnabled(false);
                } else if (newZoom <= minimumZoomLevel) {
                    zoomOutButton.setEnabled(false);
                } else {
                    if (!zoomInButton.isEnabled()) {
                        zoomInButton.setEnabled(true);
                    }
                    if (!zoomOutButton.isEnabled()) {
                        zoomOutButton.setEnabled(true);
                    }
                }
            }
        } else if(googleMapRef != null){
            GoogleMap googleMap = googleMapRef.get();
            if(googleMap != null) {
                float minimumZoomLevel = googleMap.getMinZoomLevel();

                if (newZoom >= googleMap.getMaxZoomLevel()) {
                    zoomInButton.setEnabled(false);
                } else if (newZoom <= minimumZoomLevel) {
                    zoomOutButton.setEnabled(false);
                } else {
                    if (!zoomInButton.isEnabled()) {
                        zoomInButton.setEnabled(true);
                    }
                    if (!zoomOutButton.isEnabled()) {
                        zoomOutButton.setEnabled(true);
                    }
                }
            }
        } else if (aMapRef != null) {
            AMap aMap = aMapRef.get();
            if (aMap != null) {
                float minimumZoomLevel = aMap.getMinZoomLevel();

                if (newZoom >= aMap.getMaxZoomLevel()) {
                    zoomInButton.setEnabled(false);
                } else if (newZoom <= minimumZoomLevel) {
                    zoomOutButton.setEnabled(false);
                } else {
                    if (!zoomInButton.isEnabled()) {
                        zoomInButton.setEnabled(true);
                    }
                    if (!zoomOutButton.isEnabled()) {
                        zoomOutButton.setEnabled(true);
                    }
                }
            }
        } else if(tencentMapRef != null){
            TencentMap tencentMap = tencentMapRef.get();
            if(tencentMap != null){
                float minimumZoomLevel = tencentMap.getMinZoomLevel();

                if (newZoom >= tencentMap.getMaxZoomLevel()) {
                    zoomInButton.setEnabled(false);
                } else if (newZoom <= minimumZoomLevel) {
                    zoomOutButton.setEnabled(false);
                } else {
                    if (!zoomInButton.isEnabled()) {
                        zoomInButton.setEnabled(true);
                    }
                    if (!zoomOutButton.isEnabled()) {
                        zoomOutButton.setEnabled(true);
                    }
                }
            }
        }
    }

    /**
     * The Baidu branch reads the zoom before animating, steps only below max, and predicts the
     * result: zoom in is disabled when current + 1 reaches max, for example 20.5 with a max of 21.
     * The other engines zoom first and then compare the camera zoom with max.
     */
    public void zoomIn() {
        if (mapViewRef != null) {
            MapView mapView = mapViewRef.get();
            if (mapView != null) {
                float currentZoom = mapView.getMap().getMapStatus().zoom;
                float maxZoomLevel = mapView.getMap().getMaxZoomLevel();

                if (currentZoom < maxZoomLevel) {
                    MapStatusUpdate update = MapStatusUpdateFactory.zoomIn();
                    mapView.getMap().animateMapStatus(update);

                    if (currentZoom + 1.0f >= maxZoomLevel) {
                        zoomInButton.setEnabled(false);
                    } else if (!zoomOutButton.isEnabled()) {
                        zoomOutButton.setEnabled(true);
                    }
                }
            }
        } else if(googleMapRef != null){
            GoogleMap googleMap = googleMapRef.get();
            if(googleMap != null){
                // Google animates the step, while the AMap and Tencent branches below change the
                // zoom directly.
                googleMap.animateCamera(com.google.android.gms.maps.CameraUpdateFactory.zoomIn());

                if(googleMap.getCameraPosition().zoom >= googleMap.getMaxZoomLevel()){
                    zoomInButton.setEnabled(false);
                }else if(!zoomOutButton.isEnabled()){
                    zoomOutButton.setEnabled(true);
                }
            }
        } else if (aMapRef != null) {
            AMap aMap = aMapRef.get();
            if (aMap != null) {
                aMap.moveCamera(CameraUpdateFactory.zoomIn());
                // A missing camera position is treated as being at the limit.
                if (aMap.getCameraPosition() == null || aMap.getCameraPosition().zoom >= aMap.getMaxZoomLevel()) {
                    zoomInButton.setEnabled(false);
                } else {
                    if (!zoomOutButton.isEnabled()) {
                        zoomOutButton.setEnabled(true);
                    }
                }
            }
        } else if(tencentMapRef != null){
            TencentMap tencentMap = tencentMapRef.get();
            if(tencentMap != null){
                tencentMap.zoomIn();
                if(tencentMap.getZoomLevel() >= tencentMap.getMaxZoomLevel()){
                    zoomInButton.setEnabled(false);
                }else{
                    if(!zoomOutButton.isEnabled()){
                        zoomOutButton.setEnabled(true);
                    }

                }
            }
        }
    }

    /**
     * Mirror of zoomIn. Baidu steps only above min and disables zoom out when current - 1 reaches
     * min, for example 3.8 with a min of 3. The other engines zoom first and then compare the
     * camera zoom with min.
     */
    public void zoomOut() {
        if (mapViewRef != null) {
            MapView mapView = mapViewRef.get();
            if (mapView != null) {
                float currentZoom = mapView.getMap().getMapStatus().zoom;
                float minZoomLevel = mapView.getMap().getMinZoomLevel();

                if (currentZoom > minZoomLevel) {
                    MapStatusUpdate update = MapStatusUpdateFactory.zoomOut();
                    mapView.getMap().animateMapStatus(update);

                    if (currentZoom - 1.0f <= minZoomLevel) {
                        zoomOutButton.setEnabled(false);
                    } else if (!zoomInButton.isEnabled()) {
                        zoomInButton.setEnabled(true);
                    }
                }
            }
        } else if(googleMapRef != null){
            GoogleMap googleMap = googleMapRef.get();
            if(googleMap != null){
                googleMap.animateCamera(com.google.android.gms.maps.CameraUpdateFactory.zoomOut());

                if(googleMap.getCameraPosition().zoom <= googleMap.getMinZoomLevel()){
                    zoomOutButton.setEnabled(false);
                }else if(!zoomInButton.isEnabled()){
                        zoomInButton.setEnabled(true);
                }
            }
        } else if (aMapRef != null) {
            AMap aMap = aMapRef.get();
            if (aMap != null) {
                aMap.moveCamera(CameraUpdateFactory.zoomOut());
                if (aMap.getCameraPosition().zoom <= aMap.getMinZoomLevel()) {
                    zoomOutButton.setEnabled(false);
                } else {
                    if (!zoomInButton.isEnabled()) {
                        zoomInButton.setEnabled(true);
                    }
                }
            }
        } else if(tencentMapRef != null){
            TencentMap tencentMap = tencentMapRef.get();
            if(tencentMap != null){
                tencentMap.zoomOut();

                if(tencentMap.getZoomLevel() <= tencentMap.getMinZoomLevel()){
                    zoomOutButton.setEnabled(false);
                } else{
                    if(!zoomInButton.isEnabled()){
                        zoomInButton.setEnabled(true);
                    }
                }
            }
        }
    }

    /**
     * Stores a weak reference in the field that matches the object's type; any other type throws
     * IllegalArgumentException. References of other types stay in place, and Baidu is checked
     * first in each action, so clearMapReferences is needed before switching engines.
     */
    public void setMap(Object map) {
        if (map instanceof MapView) {
            mapViewRef = new WeakReference<MapView>((MapView) map);
        } else if (map instanceof GoogleMap) {
            googleMapRef = new WeakReference<>((GoogleMap) map);
        } else if (map instanceof AMap){
            aMapRef = new WeakReference<AMap>((AMap) map);
        } else if(map instanceof TencentMap){
            tencentMapRef = new WeakReference<>((TencentMap) map);
        } else {
            throw new IllegalArgumentException("map must be an instance of com.baidu.mapapi.map.MapView or com.google.android.gms.maps.GoogleMap");
        }
    }
    @Override
    public void onClick(View v) {
        if (v == zoomOutButton) {
            zoomOut();
        } else if (v == zoomInButton) {
            zoomIn();
        }
    }

    /**
     * After this call every action does nothing until setMap is called again.
     */
    public void clearMapReferences() {
        if (mapViewRef != null) {
            mapViewRef.clear();
            mapViewRef = null;
        }
        if (googleMapRef != null) {
            googleMapRef.clear();
            googleMapRef = null;
        }
        if (aMapRef != null) {
            aMapRef.clear();
            aMapRef = null;
        }
        if (tencentMapRef != null) {
            tencentMapRef.clear();
            tencentMapRef = null;
        }
    }
}
