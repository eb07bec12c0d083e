// Stand-in for the Baidu map SDK (com.baidu.mapapi), which is not served and draws with native code:
// a FrameLayout that holds a BaiduMap and draws its overlays plainly (no tiles): background, circles,
// polygons, lines, dots, marker icons, my location; the info window is a child view. Taps go to the map's
// marker / map click listeners.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.model.LatLng;
import java.util.List;

public class MapView extends FrameLayout {
    private final BaiduMap map;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean zoomControlsShown = true;
    private boolean scaleControlShown = true;
    private Point scaleControlPosition;
    private float downX;
    private float downY;

    /** the map takes all the room that its parent gives it, as the SDK's map surface does, also under wrap_content */
    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        super.onMeasure(fillSpec(widthSpec), fillSpec(heightSpec));
    }

    private static int fillSpec(int spec) {
        return MeasureSpec.getMode(spec) == MeasureSpec.AT_MOST
                ? MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(spec), MeasureSpec.EXACTLY) : spec;
    }

    public MapView(Context context) {
        this(context, (AttributeSet) null);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (SDKInitializer.context == null) {
            SDKInitializer.context = context.getApplicationContext();
        }
        map = new BaiduMap(this);
        setWillNotDraw(false);
        setClickable(true);
    }

    public BaiduMap getMap() {
        return map;
    }

    /**
     * Both flags are only stored: no zoom or scale controls are drawn, unlike the SDK.
     */
    public void showZoomControls(boolean show) {
        zoomControlsShown = show;
    }

    public void showScaleControl(boolean show) {
        scaleControlShown = show;
    }

    public void setScaleControlPosition(Point position) {
        scaleControlPosition = position;
    }

    /**
     * Empty, whereas the SDK's view pauses and resumes its rendering here.
     */
    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
        map.clear();
    }

    int mapWidth() {
        return getWidth() > 0 ? getWidth() : 720;
    }

    int mapHeight() {
        return getHeight() > 0 ? getHeight() : 1280;
    }

    void placeInfoWindow(InfoWindow window) {
        if (window.view == null || window.position == null) {
            return;
        }
        if (window.view.getParent() == null) {
            addView(window.view, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }
        window.view.measure(0, 0);
        Point p = map.getProjection().toScreenLocation(window.position);
        window.view.setTranslationX(p.x - window.view.getMeasuredWidth() / 2f);
        window.view.setTranslationY(p.y - window.view.getMeasuredHeight() + window.yOffset);
    }

    void removeInfoWindow(InfoWindow window) {
        if (window.view != null && window.view.getParent() == this) {
            removeView(window.view);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (map.infoWindow != null) {
            placeInfoWindow(map.infoWindow);
        }
    }

    /**
     * Only taps are recognised: dragging or pinching does not move the camera as it does in the
     * SDK.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (map.onMapTouchListener != null) {
            map.onMapTouchListener.onTouch(event);
        }
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
            downY = event.getY();
        } else if (event.getAction() == MotionEvent.ACTION_UP
                && Math.abs(event.getX() - downX) < 20 && Math.abs(event.getY() - downY) < 20) {
            map.tap(event.getX(), event.getY());
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawColor(map.getMapType() == BaiduMap.MAP_TYPE_SATELLITE ? 0xFF4A5D3A : 0xFFF2EFE9);
        Projection projection = map.getProjection();
        // Overlays are drawn in the order they were added and the options' zIndex plays no part,
        // whereas the SDK layers them by zIndex.
        for (Overlay overlay : map.overlays) {
            if (!overlay.visible) {
                continue;
            }
            if (overlay instanceof Circle) {
                Circle c = (Circle) overlay;
                if (c.center == null) continue;
                Point p = projection.toScreenLocation(c.center);
                float r = projection.metersToEquatorPixels(c.radius);
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(c.fillColor);
                canvas.drawCircle(p.x, p.y, r, paint);
                stroke(canvas, c.stroke);
                canvas.drawCircle(p.x, p.y, r, paint);
            } else if (overlay instanceof Polygon) {
                Polygon g = (Polygon) overlay;
                Path path = path(projection, g.points, true);
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(g.fillColor);
                canvas.drawPath(path, paint);
                stroke(canvas, g.stroke);
                canvas.drawPath(path, paint);
            } else if (overlay instanceof Polyline) {
                Polyline l = (Polyline) overlay;
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(l.width);
                paint.setColor(l.color);
                canvas.drawPath(path(projection, l.points, false), paint);
            } else if (overlay instanceof Dot) {
                Dot d = (Dot) overlay;
                if (d.center == null) continue;
                Point p = projection.toScreenLocation(d.center);
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(d.color);
                canvas.drawCircle(p.x, p.y, d.radius, paint);
            } else if (overlay instanceof Marker) {
                Marker m = (Marker) overlay;
                if (m.position == null) continue;
                Point p = projection.toScreenLocation(m.position);
                if (m.icon != null && m.icon.bitmap != null && !m.icon.bitmap.isRecycled()) {
                    canvas.save();
                    canvas.rotate(-m.rotate, p.x, p.y);
                    canvas.drawBitmap(m.icon.bitmap, p.x - m.icon.bitmap.getWidth() * m.anchorX,
                            p.y - m.icon.bitmap.getHeight() * m.anchorY - m.yOffset, null);
                    canvas.restore();
                } else {
                    paint.setStyle(Paint.Style.FILL);
                    paint.setColor(0xFFE53935);
                    canvas.drawCircle(p.x, p.y, 12, paint);
                }
            }
        }
        // Drawn as a fixed blue dot, without the accuracy circle, direction or configured icon
        // that the SDK shows.
        MyLocationData location = map.getLocationData();
        if (map.isMyLocationEnabled() && location != null) {
            Point p = projection.toScreenLocation(new LatLng(location.latitude, location.longitude));
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(0xFF1E88E5);
            canvas.drawCircle(p.x, p.y, 10, paint);
        }
    }

    private void stroke(Canvas canvas, Stroke stroke) {
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke != null ? stroke.strokeWidth : 0);
        paint.setColor(stroke != null ? stroke.color : 0);
    }

    private static Path path(Projection projection, List<LatLng> points, boolean close) {
        Path path = new Path();
        if (points == null) {
            return path;
        }
        for (int i = 0; i < points.size(); i++) {
            Point p = projection.toScreenLocation(points.get(i));
            if (i == 0) {
                path.moveTo(p.x, p.y);
            } else {
                path.lineTo(p.x, p.y);
            }
        }
        if (close) {
            path.close();
        }
        return path;
    }
}
