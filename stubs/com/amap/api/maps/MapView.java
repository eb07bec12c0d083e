// Stand-in for the AMap 3D map SDK (com.amap.api.maps; the served com.amap.api:3dmap jar draws with native code that cannot load on the JVM):
// a FrameLayout that holds an AMap and draws its overlays plainly (no tiles): background, circles,
// polygons, lines, marker icons, my location; the info window is a child view. Taps go to the map's
// marker / map click listeners.
package com.amap.api.maps;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import com.amap.api.maps.model.BaseOverlay;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.Circle;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.Polygon;
import com.amap.api.maps.model.Polyline;
import java.util.List;

public class MapView extends FrameLayout {
    private final AMap map;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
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
        if (BitmapDescriptorFactory.context == null) {
            BitmapDescriptorFactory.context = context.getApplicationContext();
        }
        map = new AMap(this);
        setWillNotDraw(false);
        setClickable(true);
    }

    public AMap getMap() {
        return map;
    }

    /**
     * Empty in this stub, so the map draws and takes overlays without it, unlike the SDK's
     * MapView, which needs onCreate called before its map shows.
     */
    public void onCreate(Bundle savedInstanceState) {
    }

    /**
     * Empty, as are onPause and onSaveInstanceState, since no render loop runs here, whereas the
     * SDK resumes and pauses its map drawing in these calls.
     */
    public void onResume() {
    }

    public void onPause() {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    /**
     * Only drops the overlays, while the SDK's onDestroy also destroys the map and frees its
     * resources.
     */
    public void onDestroy() {
        map.clear();
    }

    int mapWidth() {
        return getWidth() > 0 ? getWidth() : 720;
    }

    int mapHeight() {
        return getHeight() > 0 ? getHeight() : 1280;
    }

    void placeInfoWindow(Marker marker, View window) {
        if (window.getParent() == null) {
            addView(window, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }
        if (marker.getPosition() == null) {
            return;
        }
        window.measure(0, 0);
        Point p = map.getProjection().toScreenLocation(marker.getPosition());
        int iconHeight = marker.getIcon() != null && marker.getIcon().getBitmap() != null
                ? marker.getIcon().getBitmap().getHeight() : 0;
        window.setTranslationX(p.x - window.getMeasuredWidth() / 2f);
        window.setTranslationY(p.y - iconHeight * marker.getAnchorV() - window.getMeasuredHeight());
    }

    boolean hit(Marker marker, Projection projection, float x, float y) {
        if (marker.getPosition() == null) {
            return false;
        }
        Point p = projection.toScreenLocation(marker.getPosition());
        Bitmap icon = marker.getIcon() != null ? marker.getIcon().getBitmap() : null;
        int w = icon != null ? icon.getWidth() : 40;
        int h = icon != null ? icon.getHeight() : 40;
        float left = p.x - w * marker.getAnchorU();
        float top = p.y - h * marker.getAnchorV();
        return x >= left && x <= left + w && y >= top && y <= top + h;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only taps reach the map: a down and up less than 20 px apart on each axis call AMap.tap.
        // There are no pan, zoom or rotate gestures, unlike the SDK's map.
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
        canvas.drawColor(map.getMapType() == AMap.MAP_TYPE_SATELLITE ? 0xFF4A5D3A : 0xFFF5F3EE);
        Projection projection = map.getProjection();
        for (BaseOverlay overlay : map.overlays) {
            if (!overlay.isVisible()) {
                continue;
            }
            if (overlay instanceof Circle) {
                Circle c = (Circle) overlay;
                if (c.getCenter() == null) continue;
                Point p = projection.toScreenLocation(c.getCenter());
                float r = (float) (c.getRadius() * 256.0 * Math.pow(2, map.getCameraPosition().zoom) / 40075016.686);
                fill(c.getFillColor());
                canvas.drawCircle(p.x, p.y, r, paint);
                stroke(c.getStrokeColor(), c.getStrokeWidth());
                canvas.drawCircle(p.x, p.y, r, paint);
            } else if (overlay instanceof Polygon) {
                Polygon g = (Polygon) overlay;
                Path path = path(projection, g.getPoints(), true);
                fill(g.getFillColor());
                canvas.drawPath(path, paint);
                stroke(g.getStrokeColor(), g.getStrokeWidth());
                canvas.drawPath(path, paint);
            } else if (overlay instanceof Polyline) {
                Polyline l = (Polyline) overlay;
                stroke(l.getColor(), l.getWidth());
                canvas.drawPath(path(projection, l.getPoints(), false), paint);
            } else if (overlay instanceof Marker) {
                Marker m = (Marker) overlay;
                if (m.getPosition() == null) continue;
                Point p = projection.toScreenLocation(m.getPosition());
                Bitmap icon = m.getIcon() != null ? m.getIcon().getBitmap() : null;
                if (icon != null && !icon.isRecycled()) {
                    canvas.save();
                    canvas.rotate(-m.getRotateAngle(), p.x, p.y);
                    canvas.drawBitmap(icon, p.x - icon.getWidth() * m.getAnchorU(),
                            p.y - icon.getHeight() * m.getAnchorV(), null);
                    canvas.restore();
                } else {
                    fill(0xFFE53935);
                    canvas.drawCircle(p.x, p.y, 12, paint);
                }
            }
        }
        if (map.isMyLocationEnabled() && map.myLocation != null) {
            Point p = projection.toScreenLocation(new LatLng(map.myLocation.getLatitude(), map.myLocation.getLongitude()));
            fill(0xFF1E88E5);
            canvas.drawCircle(p.x, p.y, 10, paint);
        }
    }

    private void fill(int color) {
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(color);
    }

    private void stroke(int color, float width) {
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(color);
        paint.setStrokeWidth(width);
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
