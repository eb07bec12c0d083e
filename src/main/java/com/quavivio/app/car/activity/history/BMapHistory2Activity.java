/*
 * Plays back a list of TrackPoints on a Baidu MapView by drawing an arrow-textured polyline
 * through the positions reached so far and moving a car marker whose icon colour follows speed.
 * The parent activity drives it through updateView(index, show_play) for each animation step and
 * through seekTo(progress) for jumps. Both run under the shared LOCK and read the inherited
 * historyPoints and currentIndex. updateView interpolates between neighbouring points and appends
 * positions one at a time, while seekTo clears the map and rebuilds trackPoints in a single pass.
 * A popup view is placed from the map projection and is moved again on every map status change.
 */
package com.quavivio.app.car.activity.history;

import android.graphics.Color;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.DotOptions;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapLayer;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.map.UiSettings;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.quavivio.app.car.CarOnlineApp;
import com.quavivio.app.car.R;
import com.quavivio.app.car.bean.TrackPoint;
import com.quavivio.app.framework.util.AngleUtils;
import com.quavivio.app.framework.util.DateFormatter;
import com.quavivio.app.framework.util.StringUtils2;
import com.quavivio.app.util.Logger;
import com.quavivio.app.util.DisplayUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 百度地图的历史轨迹回放界面
 */
public class BMapHistory2Activity extends HistoryParent2Activity implements BaiduMap.OnMapLongClickListener,
        BaiduMap.OnMarkerClickListener, BaiduMap.OnMapClickListener, BaiduMap.OnMapStatusChangeListener, BaiduMap.OnMapTouchListener {
    /**
     * List backing routeLine. Interpolated positions (show_play > 0) are appended, drawn and then
     * removed again, so only positions reached at show_play <= 0 remain.
     */
    private ArrayList<LatLng> trackPoints = new ArrayList<LatLng>(); // 当前绘制的轨迹点
    private Marker carMarker; // 当前车辆位置标识

    private MapView mapView = null;
    private BaiduMap baiduMap = null;

    // 绘制的Icon资源
    private BitmapDescriptor trackIcon = null;

    private BitmapDescriptor extraIcon = null;
    private InfoWindow infoWindow;
    private Polyline routeLine; // 轨迹
    /**
     * Filled only while the time filter is on, with positions whose gps_time is within 10 of the
     * last kept one. removeOffscreenPoints later drops the off-screen ones from both this list and
     * trackPoints.
     */
    private List<LatLng> pendingPoints = new ArrayList<LatLng>(); // 新加入地图的轨迹点，如果不在视野中，加载获得的时候丢弃

    private BitmapDescriptor arrowIcon;
    private BitmapDescriptor greenCarIcon;
    private BitmapDescriptor blueCarIcon;
    private BitmapDescriptor otherCarIcon;
    private BitmapDescriptor yellowCarIcon;
    private BitmapDescriptor redCarIcon;

    private LatLng currentLatLng;

    private MapStatus lastMapStatus;

    /**
     * -1 means no point has been kept yet. seekTo and clearAll reset it so a new pass starts
     * unfiltered.
     */
    private long lastGpsTime = -1; // gps_time差值小于等于10的，丢弃掉

    /**
     * Appends a position, redraws the line and marker, then either undoes the append for
     * interpolation steps or applies the time filter. Example with the filter on: gps_time 100 is
     * kept (lastGpsTime=100), 105 goes to pendingPoints, and 112 is kept and triggers
     * removeOffscreenPoints. tp is only read on that filter path, so it must be non-null there.
     */
    private void addTrackPoint(LatLng point, int bearing, int show_play, TrackPoint tp) {
        if (point == null)
            return;
        if (trackPoints == null)
            trackPoints = new ArrayList<LatLng>();

        trackPoints.add(point);

        // 移动车辆位置
        if (trackPoints.size() >= 2) { // 过滤掉初始的静止点
            LatLng tmpp = trackPoints.get(trackPoints.size() - 1);
            moveCarMarker(tmpp, bearing);
            // Loaded once and reused as the line texture by both drawing methods.
            if (arrowIcon == null)
                arrowIcon = BitmapDescriptorFactory.fromAsset("icon_road_green_arrow3.png");
            // 绘制轨迹
            try {
                // The polyline is created again when there is none or it reports removed, for
                // example after baiduMap.clear(); otherwise only its points are replaced.
                if (routeLine == null || routeLine.isRemoved()) {
                    PolylineOptions lineOptions = new PolylineOptions().points(trackPoints).width(10)
                            .customTexture(arrowIcon).dottedLine(true)
                            .lineCapType(PolylineOptions.LineCapType.LineCapRound)
                            .lineJoinType(PolylineOptions.LineJoinType.LineJoinRound);
                    routeLine = (Polyline) baiduMap.addOverlay(lineOptions);
                } else { // 折线只要更新点就可以了吧？
                    routeLine.setPoints(trackPoints);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // An interpolation step's position is taken out again by remove(Object) once it has been
        // drawn as the line tip.
        if (show_play > 0) {
            trackPoints.remove(point);
        } else if (isTimeFilterEnabled()) {
            if (lastGpsTime >= 0 && tp.gps_time - lastGpsTime <= 10) {
                pendingPoints.add(point);
            } else {
                lastGpsTime = tp.gps_time;
                removeOffscreenPoints();
            }
        }
    }

    /**
     * Draws a whole rebuilt list at once, as seekTo needs. Passing bearing -1 makes moveCarMarker
     * use the current history point's course. Lists with fewer than two points are ignored.
     */
    private void drawRoute(List<LatLng> points) {
        if (points != null && points.size() >= 2) {
            LatLng tmpp = points.get(points.size() - 1); // 获得最后一个点
            moveCarMarker(tmpp, -1); // 移动车辆位置

            try {
                if (routeLine == null || routeLine.isRemoved()) {
                    if (arrowIcon == null)
                        arrowIcon = BitmapDescriptorFactory.fromAsset("icon_road_green_arrow3.png");
                    PolylineOptions lineOptions = new PolylineOptions().points(points).width(10)
                            .customTexture(arrowIcon).dottedLine(true)
                            .lineCapType(PolylineOptions.LineCapType.LineCapRound)
                            .lineJoinType(PolylineOptions.LineJoinType.LineJoinRound);
                    routeLine = (Polyline) baiduMap.addOverlay(lineOptions);
                } else { // 折线只要更新点就可以了吧？
                    routeLine.setPoints(points);
                }
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * 初始化地图
     */
    private void initMap() {
        // Centres on the device's state position at zoom 17. It needs mapView and baiduMap already
        // set, which is why onCreate calls it after creating them.
        LatLng point = new LatLng(device.state.lat, device.state.lng);

        mapView.showScaleControl(true);// 设置是否显示比例尺控件
        mapView.showZoomControls(false);// 设置是否显示缩放控件

        MapStatus mMapStatus = new MapStatus.Builder().zoom(17).target(point).build();
        MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mMapStatus);
        baiduMap.animateMapStatus(mMapStatusUpdate);

        // 监听事件
        baiduMap.setOnMarkerClickListener(this);
        baiduMap.setOnMapClickListener(this);
        baiduMap.setOnMapLongClickListener(this);
        baiduMap.setOnMapStatusChangeListener(this);
        baiduMap.setOnMapTouchListener(this);

        // Clicks on the location layer are turned off, so only markers and the bare map reach the
        // listeners.
        baiduMap.setLayerClickable(MapLayer.MAP_LAYER_LOCATION, false);

        UiSettings uiSettings = baiduMap.getUiSettings();
        uiSettings.setOverlookingGesturesEnabled(false); // 设置俯视的手势冲突，单点时切换为3D，导致单点与长按冲突
        uiSettings.setRotateGesturesEnabled(false);// 设置禁止旋转
        uiSettings.setCompassEnabled(false);// 设置指南针
    }

    /**
     * 判断点坐标是否不在地图的可视范围内
     */
    private boolean isOutsideBounds(LatLng point) {
        // Returns false when no map status is available, so callers neither pan nor drop pending
        // points.
        if (baiduMap != null && baiduMap.getMapStatus() != null) {
            return !(baiduMap.getMapStatus().bound.contains(point));
        } else {
            return false;
        }
    }

    /**
     * 更新车辆头像Marker
     * 
     * @param curLatLng 当前点位置
     */
    private void updateCarMarker(LatLng curLatLng, TrackPoint tp, int bearing) {
        // Picks the icon by speed band: above 0 up to 80 is green, up to 120 is yellow, above 120
        // is red, and 0 or less is blue. For example, speed 95 gives yellow. Each icon is created
        // on first use and cached.
        BitmapDescriptor bd = null;
        if (tp.speed > 0) {
            if (tp.speed <= 80) {
                if (greenCarIcon == null)
                    greenCarIcon = BitmapDescriptorFactory
                            .fromResource(R.drawable.car_green);
                bd = greenCarIcon;
            } else if (tp.speed <= 120) {
                if (yellowCarIcon == null)
                    yellowCarIcon = BitmapDescriptorFactory
                            .fromResource(R.drawable.car_yellow);
                bd = yellowCarIcon;
            } else {
                if (redCarIcon == null)
                    redCarIcon = BitmapDescriptorFactory
                            .fromResource(R.drawable.car_red);
                bd = redCarIcon;
            }
        } else {
            if (blueCarIcon == null)
                blueCarIcon = BitmapDescriptorFactory
                        .fromResource(R.drawable.car_blue);
            bd = blueCarIcon;
        }

        // A single car marker is kept. It is created after the map was cleared and otherwise
        // updated in place, with the bearing negated as the rotation.
        if (carMarker == null || carMarker.isRemoved()) {
            MarkerOptions co = new MarkerOptions().position(curLatLng).icon(bd).zIndex(9)
                    .draggable(false).rotate(-1 * bearing).anchor(0.5f, 0.5f);
            carMarker = (Marker) baiduMap.addOverlay(co);
        } else {
            carMarker.setIcon(bd);
            carMarker.setPosition(curLatLng);
            carMarker.setRotate(-1 * bearing);
        }
    }

    /**
     * Pending points still inside the visible bounds stay pending and are tested again on the next
     * kept point. The iterator is used so items can be removed during the loop.
     */
    private void removeOffscreenPoints() {
        if (pendingPoints.isEmpty()) {
            return;
        }

        Iterator<LatLng> itLatLng = pendingPoints.iterator();
        while (itLatLng.hasNext()) {
            LatLng point = itLatLng.next();
            if (isOutsideBounds(point)) {
                trackPoints.remove(point);
                itLatLng.remove();
            }
        }
    }

    /**
     * Speed and default course come from historyPoints[currentIndex - 1], while the drawn position
     * is curLatLng, which may be an interpolated spot between two history points. currentIndex is
     * clamped to the list size first.
     */
    private void moveCarMarker(LatLng curLatLng, int bearing) {
        if (historyPoints.size() == 0) {
            return;
        }
        if (currentIndex > historyPoints.size()) {
            currentIndex = historyPoints.size();
        }
        TrackPoint tp = historyPoints.get(currentIndex - 1);
        if (tp == null) {
            return;
        }

        if (bearing == -1)
            bearing = tp.course;

        updateCarMarker(curLatLng, tp, bearing);
    }

    /**
     * Screen position of the last ACTION_DOWN, used to tell a drag from a tap.
     */
    float downX, downY;

    @Override
    public void onTouch(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Moving more than 20 pixels on either axis counts as a drag. Message 11 is sent
                // only if one is not already queued.
                if (Math.abs(event.getX() - downX) > 20 || Math.abs(event.getY() - downY) > 20) {
                    Logger.debug("-----onTouch-----", "手指按下");
                    if (!handler.hasMessages(11)) {
                        handler.sendEmptyMessage(11);
                    }
                }
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                Logger.debug("-----onTouch-----", "手指释放");
                // Any queued message 12 is removed first, so only the timer from the latest
                // release fires 2000 ms later.
                if (handler.hasMessages(12)) {
                    handler.removeMessages(12);
                }
                Message msg12 = new Message();
                msg12.what = 12;
                handler.sendMessageDelayed(msg12, 2000);
                break;
        }
    }

    @Override
    protected void seekTo(int progressChanged) {
        // Resets all counters and overlays, then replays history up to the chosen position without
        // animation. Example: progress 50 with 200 points gives currentIndex 100, and points 0 to
        // 98 are replayed. Progress 0 gives 0, which is raised to 1.
        synchronized (LOCK) {
            mileage = 0;
            startTime = 0;
            duration = 0;
            markedPoints.clear();
            trackPoints.clear();
            pendingPoints.clear();
            lastGpsTime = -1;
            LatLng tmpp = null;

            prevPoint = null;

            segmentCount = 0;
            pointCount = 0;

            // Removes every overlay, including the car marker and routeLine, so the next draw
            // creates them again.
            baiduMap.clear();
            if (popupLayer != null) {
                popupLayer.removeAllViews();
            }

            currentIndex = (int) (((progressChanged + 0.0) / 100.0) * historyPoints.size());
            if (currentIndex <= 0)
                currentIndex = 1;

            if (historyPoints.size() > 0)
                addStartMarker(historyPoints.get(0));

            TrackPoint tp = null;
            if (currentIndex > 1) {
                long lasttime = -1;
                for (int i = 0; i < (currentIndex - 1); i++) {
                    tp = historyPoints.get(i);
                    tmpp = new LatLng(tp.lat, tp.lng);

                    // A filtered point also skips the segment, point and interval processing, and
                    // prevPoint stays on the last accepted point.
                    if (null != prevPoint && shouldFilter(prevPoint, tp, 0)) { // 过滤掉视觉残留
                        continue;
                    } else {
                        // Same rule as addTrackPoint but with a local time. For gps_time 100, 104
                        // and 111, only 100 and 111 are added.
                        if (isTimeFilterEnabled()) {
                            if (!(lasttime >= 0 && tp.gps_time - lasttime <= 10)) {
                                trackPoints.add(tmpp);
                                lasttime = tp.gps_time;
                            }
                        } else {
                            trackPoints.add(tmpp);
                        }

                    }

                    processSegment(prevPoint, tp);
                    processPoint(tp);

                    processInterval(prevPoint, tp);

                    prevPoint = tp;
                }

                // The last replayed position is added even if the time filter dropped it, so the
                // line ends where the marker stands.
                if (isTimeFilterEnabled() && tmpp != null && !trackPoints.contains(tmpp))
                    trackPoints.add(tmpp);

                // tp is the last point iterated, whether it was filtered or not, and the labels
                // show its time and speed.
                if (tp != null) {
                    mileageView.setText(getString(R.string.label_mileage) + StringUtils2.formatMileage(this, mileage));
                    timeView.setText(getString(R.string.label_time_my) + DateFormatter.formatDateTime(tp.gps_time * 1000l));
                    speedView.setText(formatSpeed(tp.speed));
                }

                drawRoute(trackPoints); // 描绘轨迹
            }

            // The end marker is only drawn when the seek lands exactly at 100.
            if (progressChanged == 100) {
                try {
                    addEndMarker(historyPoints.get(historyPoints.size() - 1));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 重置，或停止回放，清除地图上的轨迹及覆盖物
     */
    @Override
    protected void clearAll() {
        // This class's own state is cleared before the parent's clearAll runs.
        trackPoints.clear();
        pendingPoints.clear();
        lastGpsTime = -1;
        if (null != baiduMap) {
            baiduMap.clear();
        }
        if (popupLayer != null) {
            popupLayer.removeAllViews();
        }
        super.clearAll();
    }

    @Override
    protected void showPopup(TrackPoint tp, Bundle data, boolean smooth) {
        // Shows popupView centred horizontally above the point's screen position, with a 12 dp
        // gap. Example: point at (300, 500), popup 200x80, and 12 dp equal to 36 px gives x=200
        // and y=384. The tag lets onMapStatusChange move it later.
        LatLng point = new LatLng(tp.lat, tp.lng);

        if (popupLayer != null) {
            popupLayer.removeAllViews();
        }

        if (baiduMap.getProjection() == null || popupLayer == null) {
            return;
        }

        Point mapTouchPoint = baiduMap.getProjection().toScreenLocation(point);

        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupView.setLayoutParams(lp);

        // The earlier removeAllViews detaches popupView from this layer, so adding it again does
        // not fail for having a parent.
        popupLayer.addView(popupView);

        // Measuring with UNSPECIFIED gives the view's natural size before it is laid out, which
        // the offsets below need.
        int specW = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int specH = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        popupView.measure(specW, specH);
        int popWidth = popupView.getMeasuredWidth(); // 获取测量后的view宽度
        int popHeight = popupView.getMeasuredHeight();
        int finalPopWidth = popWidth;
        int finalPopHeight = popHeight;

        finalPopWidth = mapTouchPoint.x - finalPopWidth / 2;
        finalPopHeight = mapTouchPoint.y - finalPopHeight - DisplayUtils.dp2px(this, 12);

        popupView.setX(finalPopWidth);
        popupView.setY(finalPopHeight);

        popupView.setTag(tp);

        if (smooth) {
            Animation anim = AnimationUtils.loadAnimation(this, R.anim.pop_up);
            popupView.startAnimation(anim);
        }

    }

    /**
     * Draws one playback step. index is 1-based and must equal currentIndex. show_play 0 to
     * steps-1 moves toward the next point, step steps-1 lands on it, and negative values draw tp
     * itself. Example: with steps 4 and show_play 1 the fraction is 0.5, so latitudes 30.000 and
     * 30.004 give 30.002.
     */
    @Override
    protected void updateView(int index, int show_play) {
        synchronized (LOCK) {
            // Calls for an index other than currentIndex are dropped, such as steps queued before
            // a seek changed it.
            if (index != currentIndex) {
                Log.w("wct", "updateView  index != mCurrentIndex   过滤掉！！！！");
                return;
            }

            if (null == mapView || null == historyPoints || historyPoints.size() <= 0 || index > historyPoints.size() || index <= 0) {
                return;
            }

            TrackPoint tp = historyPoints.get(index - 1);

            // Example: index 50 of 200 gives 25 percent. Only non-interpolation steps move the
            // bar.
            int percent = (int) (((index + 0.0) / historyPoints.size()) * 100);
            if (show_play <= 0)
                progressBar.setProgress(percent);

            LatLng tmpp;
            int bearing;

            if (index == 1 && show_play <= 0) {
                addStartMarker(tp);
            }

            if (index == 1 && show_play == 0) {
                addTrackPoint(new LatLng(tp.lat, tp.lng), tp.course, show_play, tp);
            }

            // Uses the raw previous history point, not the last accepted one as seekTo does.
            prevPoint = index > 1 ? historyPoints.get(index - 2) : null;
            boolean skip = false;

            if (prevPoint != null && shouldFilter(prevPoint, tp, show_play)) {
                skip = true;
            }

            if (!skip) {
                mileageView.setText(getString(R.string.label_mileage) + StringUtils2.formatMileage(this, mileage));
                timeView.setText(getString(R.string.label_time_my) + DateFormatter.formatDateTime(tp.gps_time * 1000l));
                speedView.setText(formatSpeed(tp.speed));

                int steps = getStepCount(getSpeedLevel(tp));

                // Interpolation needs a following point, so the last index, like negative
                // show_play, draws tp's own position and course.
                if (index < historyPoints.size() && show_play >= 0) {
                    TrackPoint tp2 = historyPoints.get(index);
                    if (show_play == steps - 1) {
                        tmpp = new LatLng(tp2.lat, tp2.lng);
                        bearing = tp2.course;
                    } else {
                        // 在两点之间按步数插值
                        double latA = tp.lat;
                        double latB = tp2.lat;
                        double lngA = tp.lng;
                        double lngB = tp2.lng;
                        double latC = latB - latA;
                        double lngC = lngB - lngA;
                        double deltLat = (show_play + 1) / (double) steps;
                        double deltLng = (show_play + 1) / (double) steps;
                        lngC = lngA + lngC * deltLng;
                        latC = latA + latC * deltLat;
                        bearing = AngleUtils.interpolate(tp.course, tp2.course, deltLat); // 计算夹角
                        tmpp = new LatLng(latC, lngC);
                    }
                } else {
                    tmpp = new LatLng(tp.lat, tp.lng);
                    bearing = tp.course;
                }

                currentLatLng = tmpp;

                // Keeps segmentCount within 1 to 14 once the increment below runs.
                if (segmentCount >= 14) {
                    segmentCount = 0; // 下一段
                }

                String tt = "";

                addTrackPoint(tmpp, bearing, show_play, tp);

                // Segment, panning and interval work run only on a point's own step, not on
                // interpolation steps, so each history point is counted once.
                if (show_play <= 0) {
                    processSegment(prevPoint, tp);

                    segmentCount++;

                    // The map only pans when the new position has left the visible bounds.
                    if (isOutsideBounds(tmpp)) {
                        baiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLng(tmpp));
                    }

                    processInterval(prevPoint, tp);

                    tt = DateFormatter.formatDuration(duration);
                    durationView.setText(tt);
                }
            }

            if (historyPoints != null) {
                int allsize = historyPoints.size();
                // Reaching the last index on a non-interpolation step draws the end marker.
                if (index == allsize && show_play <= 0) {
                    addEndMarker(historyPoints.get(allsize - 1));
                }
            }

        }
    }

    /**
     * 画单个点
     */
    protected void drawDot(LatLng tp) {
        // Draws a purple dot of radius 10 at zIndex 10, with nothing kept to remove it apart from
        // clearing the map.
        if (tp == null)
            return;

        DotOptions option = new DotOptions().center(tp).color(Color.argb(255, 128, 0, 128))
                .radius(10).zIndex(10);
        baiduMap.addOverlay(option);
    }

    @Override
    protected void addEndMarker(TrackPoint tp) {
        LatLng point = new LatLng(tp.lat, tp.lng);

        // zIndex 11 keeps start and end markers above point markers at 10 and the car at 9.
        MarkerOptions ot = new MarkerOptions().position(point).zIndex(11)
                .icon(BitmapDescriptorFactory.fromView(getEndMarkerView()));
        baiduMap.addOverlay(ot);
    }

    @Override
    protected void addStartMarker(TrackPoint tp) {
        LatLng point = new LatLng(tp.lat, tp.lng);

        MarkerOptions ot = new MarkerOptions().position(point).zIndex(11)
                .icon(BitmapDescriptorFactory.fromView(getStartMarkerView())); // 起始点
        baiduMap.addOverlay(ot);
    }

    @Override
    protected void addPointMarker(TrackPoint tp) {
        if (tp == null)
            return;
        try {
            // The TrackPoint is stored in extraInfo under "TrackPoint", the key onMarkerClick
            // reads to select it.
            Bundle bdl = new Bundle();
            bdl.putSerializable("TrackPoint", tp);
            LatLng point = new LatLng(tp.lat, tp.lng);

            MarkerOptions ot = new MarkerOptions().position(point)
                    .icon(BitmapDescriptorFactory.fromView(getPointMarkerView())).zIndex(10).draggable(false)
                    .extraInfo(bdl);
            baiduMap.addOverlay(ot);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void setMapType(int type) {
        // 0 gives the normal map; any other value gives satellite.
        if (type == 0)
            baiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
        else
            baiduMap.setMapType(BaiduMap.MAP_TYPE_SATELLITE);
    }

    @Override
    protected double getDistance(TrackPoint tp1, TrackPoint tp2) {
        if (tp1 == null || tp2 == null)
            return 0d;
        // Straight-line distance between the two positions from Baidu's DistanceUtil. A null input
        // gives 0.
        double dis = DistanceUtil.getDistance(new LatLng(tp1.lat, tp1.lng), new LatLng(tp2.lat,
                tp2.lng));

        return dis;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The MapView is created here, so it exists before initMap and the lifecycle forwarding
        // below use it.
        mapView = new MapView(this);
        mapContainer.addView(mapView);
        baiduMap = mapView.getMap();

        // Full-size layer added after the map, so popups are drawn above it.
        popupLayer = new FrameLayout(this);

        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        popupLayer.setLayoutParams(lp);

        mapContainer.addView(popupLayer);

        initMap();

        // Places the initial marker; it returns early while historyPoints is still empty.
        moveCarMarker(new LatLng(device.state.lat, device.state.lng), -1);
    }

    @Override
    public void onDestroy() {
        // Wakes one thread waiting on LOCK, if any, before the map is torn down.
        synchronized (LOCK) {
            LOCK.notify();
        }
        if (baiduMap != null) {
            // 清除图层
            baiduMap.clear();
            baiduMap.setMyLocationEnabled(false);
        }

        // The icons are recycled only if they were set.
        if (trackIcon != null) {
            trackIcon.recycle();
            trackIcon = null;
        }

        if (extraIcon != null) {
            extraIcon.recycle();
            extraIcon = null;
        }

        // MapView receives the activity's lifecycle calls, as Baidu's map view requires.
        if (mapView != null)
            mapView.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onMapClick(LatLng latLng) {
        // Tapping bare map dismisses any info window and popup and clears the selection.
        baiduMap.hideInfoWindow();
        if (popupLayer != null) {
            popupLayer.removeAllViews();
        }
        selectedPoint = null;
    }

    @Override
    public void onMapPoiClick(MapPoi poi) {
    }

    @Override
    public void onMapLongClick(LatLng latLng) {
    }

    @Override
    public void onMapStatusChange(MapStatus status) {
        // Posted as a Runnable to CarOnlineApp.mHandler. It reuses the size measured in showPopup
        // and a 15 dp gap to keep the popup over its point while the map moves.
        CarOnlineApp.mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (popupView == null) {
                    return;
                }

                TrackPoint tp = (TrackPoint) popupView.getTag();
                if (tp == null) {
                    return;
                }

                LatLng point = new LatLng(tp.lat, tp.lng);

                if (baiduMap.getProjection() == null) {
                    return;
                }

                Point mapTouchPoint = null;
                try {
                    mapTouchPoint = baiduMap.getProjection().toScreenLocation(point);

                    int popWidth = popupView.getMeasuredWidth(); // 获取测量后的view宽度
                    int popHeight = popupView.getMeasuredHeight();

                    int finalPopWidth = mapTouchPoint.x - popWidth / 2;
                    int finalPopHeight = mapTouchPoint.y - popHeight
                            - DisplayUtils.dp2px(BMapHistory2Activity.this, 15);

                    popupView.setX(finalPopWidth);
                    popupView.setY(finalPopHeight);
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }

            }
        });
    }

    @Override
    public void onMapStatusChangeFinish(MapStatus status) {
        // Stores the final status once a pan or zoom ends.
        lastMapStatus = baiduMap.getMapStatus();
    }

    @Override
    public void onMapStatusChangeStart(MapStatus status, int reason) {
    }

    @Override
    public void onMapStatusChangeStart(MapStatus status) {
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // Only markers carrying a TrackPoint select anything, but returning true consumes every
        // marker click.
        Bundle bdl = marker.getExtraInfo();
        if (bdl != null) {
            TrackPoint tp = (TrackPoint) bdl.getSerializable("TrackPoint");
            if (tp != null) {
                selectedPoint = tp;
                selectPoint(tp, true);
            }
        }

        return true;
    }

    @Override
    public void onPause() {
        // Pause and resume are forwarded to MapView when it exists.
        if (mapView != null)
            mapView.onPause();
        super.onPause();
    }

    @Override
    public void onResume() {
        if (mapView != null)
            mapView.onResume();
        super.onResume();
    }
}
