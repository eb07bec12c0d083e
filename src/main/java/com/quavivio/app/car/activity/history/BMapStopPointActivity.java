/*
 * Shows a vehicle's stop points on a Baidu map, using list, selection and popup state held by
 * StopPointActivity. onCreate adds a MapView to layoutMapView, lays a full-size FrameLayout
 * (mapContainer) over it for the popup, then sets the map gestures. When stop points load, each
 * data row becomes a TrackPoint with a numbered marker. Tapping a marker selects that point,
 * recentres the map and syncs the list, and tapping empty map closes the popup. Map moves
 * re-anchor an open popup through the TrackPoint stored as its tag.
 */
package com.quavivio.app.car.activity.history;

import android.graphics.Point;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.UiSettings;
import com.baidu.mapapi.model.LatLng;
import com.quavivio.app.car.CarOnlineApp;
import com.quavivio.app.car.R;
import com.quavivio.app.car.bean.TrackPoint;
import com.quavivio.app.newbusiness.model.response.RespStopPoint;
import com.quavivio.app.util.DisplayUtil;
import com.quavivio.app.util.Logger;

import java.util.List;

public class BMapStopPointActivity extends StopPointActivity {

    /**
     * Both are created in initMap and stay null until onCreate has run, which is why onDestroy
     * null-checks them.
     */
    private MapView mapView = null;
    private BaiduMap baiduMap = null;

    private void setupMapUi() {

        // 显示地图比例尺子
        mapView.showScaleControl(true);
        //缩放控件（两个+，-按钮）
        mapView.showZoomControls(false);
        UiSettings uiSettings = baiduMap.getUiSettings();
        //禁用俯仰手势
        uiSettings.setOverlookingGesturesEnabled(false);
        uiSettings.setRotateGesturesEnabled(false);
        //隐藏罗盘
        uiSettings.setCompassEnabled(false);
    }

    /**
     * The map is added to layoutMapView before onCreate adds mapContainer, so the popup container
     * is the later child and draws over the map.
     */
    private void initMap() {
        mapView = new MapView(this);
        layoutMapView.addView(mapView);
        baiduMap = mapView.getMap();
        //点击地图
        baiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {
            @Override
            public void onMapClick(com.baidu.mapapi.model.LatLng latLng) {
                // Clears Baidu's own info window and the custom popup, and resets popupShowing so
                // a later selectStopPoint without showExtras leaves the popup closed.
                baiduMap.hideInfoWindow();
                if (mapContainer != null) {
                    mapContainer.removeAllViews();
                }
                popupShowing = false;
            }

            @Override
            public void onMapPoiClick(MapPoi poi) {
            }

        });
        baiduMap.setOnMarkerClickListener(marker -> onMarkerClick(marker));
        baiduMap.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {
            // Projects the popup's TrackPoint tag to screen pixels, centres the popup horizontally
            // on it and puts its bottom 15dp above it. Example: point (500, 800), popup 200×100
            // px, 15dp = 30 px gives x = 400, y = 670. With a null projection the popup stays
            // where it is.
            private void updatePopupPosition() {
                if (popupView != null) {
                    TrackPoint trackPoint = (TrackPoint) popupView.getTag();
                    if (trackPoint != null) {
                        LatLng target = new LatLng(trackPoint.lat, trackPoint.lng);
                        if (baiduMap.getProjection() != null) {
                            Point point = baiduMap.getProjection().toScreenLocation(target);
                            int width = popupView.getMeasuredWidth();
                            int height = popupView.getMeasuredHeight();
                            popupView.setX(point.x - width / 2);
                            popupView.setY(point.y - height - DisplayUtil.dipToPx(BMapStopPointActivity.this, 15.0F));
                        }
                    }
                }
            }

            @Override
            public void onMapStatusChangeStart(MapStatus mapStatus) {

            }

            @Override
            public void onMapStatusChangeStart(MapStatus mapStatus, int i) {

            }

            @Override
            public void onMapStatusChange(MapStatus mapStatus) {
                // The reposition is posted to CarOnlineApp.mHandler rather than done inside the
                // callback.
                CarOnlineApp.mHandler.post(() -> updatePopupPosition());
            }

            @Override
            public void onMapStatusChangeFinish(MapStatus mapStatus) {

            }
        });
    }

    /**
     * Reads the TrackPoint that addMarker stored under "TrackPoint", makes its index the
     * selection, recentres with the popup forced open, refreshes the adapter and scrolls the list
     * to that row. Returns true in every case, reporting the click as handled.
     */
    private boolean onMarkerClick(Marker marker) {
        Bundle bundle = marker.getExtraInfo();
        if (bundle != null) {
            TrackPoint trackPoint = (TrackPoint) bundle.getSerializable("TrackPoint");
            if (trackPoint != null) {
                selectedIndex = trackPoint.index;
                selectStopPoint(selectedIndex,true);
                adapter.notifyDataSetChanged();
                mRecyclerView.scrollToPosition(selectedIndex);
            }
        }
        return true;
    }

    /**
     * Works from the respStopPoint field. keys gives each value's column in a row, e.g. keys.lat =
     * 2 means latitude is row.get(2). Non-numeric latitude, longitude or stop time makes
     * Double.valueOf/Long.valueOf throw NumberFormatException, which is not caught here.
     */
    @Override
    protected void onStopPointsLoaded(RespStopPoint rsp) {
        if (respStopPoint != null && respStopPoint.getData() != null && !respStopPoint.getData().isEmpty()) {
            RespStopPoint.StopPointKeys keys = respStopPoint.getKeys();
            for (int i = 0; i < respStopPoint.getData().size(); i++) {
                List<String> tmpGps = respStopPoint.getData().get(i);
                TrackPoint p = new TrackPoint();
                // index is the row position, later used as the selection index, the list position
                // and, plus one, the marker label.
                p.index = i;
                p.lat = Double.valueOf(tmpGps.get(keys.lat));
                p.lng = Double.valueOf(tmpGps.get(keys.lon));
                p.stayTime = Long.valueOf(tmpGps.get(keys.stoptime));
                p.startTimeStr = tmpGps.get(keys.begintime);
                p.endTimeStr = tmpGps.get(keys.endtime);
                p.locate = tmpGps.get(keys.locate);
                trackPoints.add(p);
            }
            //这里从最后的点开始添加，序号小的在上方，覆盖序号大的
            for (int i = trackPoints.size() - 1; i >= 0; i--) {
                TrackPoint p = trackPoints.get(i);
                addMarker(p);
            }
        }
    }

    /**
     * position must be a valid index into trackPoints. The popup opens if one is already showing
     * or showExtras is true.
     */
    @Override
    protected void selectStopPoint(int position, boolean showExtras) {
        TrackPoint stayPoint = trackPoints.get(position);
        LatLng target = new LatLng(stayPoint.lat, stayPoint.lng);
        MapStatus mapStatus = new MapStatus.Builder().zoom(17).target(target).build();
        baiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(mapStatus));
        if (popupShowing || showExtras) {
            showStayPointInfo(stayPoint,true);
        }
    }

    /**
     * The container is emptied first, so at most one popup shows; with no projection or container
     * it returns with the container empty. Measuring with UNSPECIFIED specs gives the popup's
     * natural size before layout, so it can be centred 12dp above the point. The tag lets the
     * map-move listener re-anchor it.
     */
    @Override
    protected void addStayPointExtras(TrackPoint sp, Bundle bundle,boolean animate) {
        Logger.debug("BMapStopPointActivity.showInfoWindow " + sp);
        LatLng target = new LatLng(sp.lat, sp.lng);
        if (mapContainer != null) {
            mapContainer.removeAllViews();
        }
        if (baiduMap.getProjection() == null || mapContainer == null) {
            return;
        }
        Point point = baiduMap.getProjection().toScreenLocation(target);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-2, -2);
        popupView.setLayoutParams(params);

        // Throws IllegalStateException if popupView still has another parent; removeAllViews above
        // only detaches it from mapContainer.
        mapContainer.addView(popupView);
        int wHeight = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        int wWidth = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        popupView.measure(wWidth, wHeight);
        int w = popupView.getMeasuredWidth();
        int h = popupView.getMeasuredHeight();

        int x = point.x - w / 2;
        int y = point.y - h - DisplayUtil.dipToPx(this, 12.0F);
        popupView.setX(x);
        popupView.setY(y);
        popupView.setTag(sp);
        if (animate) {
            Animation animation = AnimationUtils.loadAnimation(this, R.anim.pop_up);
            popupView.startAnimation(animation);
        }
    }


    /**
     * The z-index is size − index, so lower indexes sit on top: with 5 points, index 0 gets 5 and
     * index 4 gets 1. The bundle carries the TrackPoint for onMarkerClick.
     */
    protected void addMarker(TrackPoint p) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("TrackPoint", p);
        LatLng pt = new LatLng(p.lat, p.lng);
        MarkerOptions options = new MarkerOptions().position(pt)
                .icon(BitmapDescriptorFactory.fromView(createStayMarker(p.index + 1)))
                .zIndex(trackPoints.size() - p.index)
                .draggable(false)
                .extraInfo(bundle);
        baiduMap.addOverlay(options);
    }


    /**
     * layoutMapView must be usable once super.onCreate returns, since initMap adds the map to it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.initMap();
        mapContainer = new FrameLayout(this);
        RelativeLayout.LayoutParams params =
                new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                        RelativeLayout.LayoutParams.MATCH_PARENT);

        mapContainer.setLayoutParams(params);
        layoutMapView.addView(mapContainer);
        setupMapUi();
    }


    /**
     * Overlays are cleared and the location layer turned off before the MapView is destroyed, and
     * only then does the superclass tear down.
     */
    @Override
    public void onDestroy() {
        if (baiduMap != null) {
            baiduMap.clear();
            baiduMap.setMyLocationEnabled(false);
        }
        if (mapView != null) {
            mapView.onDestroy();
        }
        super.onDestroy();
    }

}
