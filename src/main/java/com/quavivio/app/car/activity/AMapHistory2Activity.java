/*
 * Plays back a recorded vehicle track on an AMap map. The car marker moves along trackPoints, a
 * green polyline grows behind it, and start, end and stop-point markers are drawn. The parent
 * activity drives playback through updateView, passing a one-based index and a frame; each frame
 * interpolates position and heading toward the next point and extends pathPoints. seekTo rebuilds
 * the path and counters up to a chosen percentage, holding the same lock as updateView. The
 * CustomRenderer callbacks run each map frame to draw highlight points and to keep the popup view
 * pinned to its point.
 */
package com.quavivio.app.car.activity;

import android.graphics.Color;
import android.graphics.Point;
import android.graphics.PointF;
import android.location.Location;
import android.os.Bundle;
import android.os.RemoteException;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.CustomRenderer;
import com.amap.api.maps.MapView;
import com.amap.api.maps.Projection;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.maps.model.VisibleRegion;
import com.quavivio.app.car.R;
import com.quavivio.app.car.bean.TrackPoint;
import com.quavivio.app.framework.util.AngleInterpolator;
import com.quavivio.app.framework.util.StringUtils;
import com.quavivio.app.framework.util.TimeFormatUtil;
import com.quavivio.app.util.DisplayUtil;
import com.quavivio.app.util.ToastUtil;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class AMapHistory2Activity extends HistoryParent2Activity implements
		AMap.InfoWindowAdapter, AMap.OnMapClickListener,
		AMap.OnMapLongClickListener, AMap.OnMarkerClickListener,
		CustomRenderer {
	/**
	 * The single moving car marker. It is set to null wherever map.clear() runs, so drawCarMarker
	 * adds a new one instead of reusing a removed marker.
	 */
	private Marker carMarker;
	/**
	 * Icon built from the dot_view layout, used by addHighlightMarker.
	 */
	private BitmapDescriptor dotIcon;

	private BitmapDescriptor emptyViewIcon;

	/**
	 * Points of the polyline drawn so far. seekTo fills it in bulk, and extendPath appends to it
	 * once per frame.
	 */
	private ArrayList<LatLng> pathPoints = new ArrayList<LatLng>();

	private BitmapDescriptor arrowIcon;
	private Marker infoMarker;
	/**
	 * The current route line. drawRoute replaces it, and extendPath updates its points in place
	 * while it is visible.
	 */
	private Polyline polyline;

	private BitmapDescriptor blueCarIcon;

	// map
	private MapView mapView = null;

	/**
	 * Speed-band car icons chosen in drawCarMarker.
	 */
	private BitmapDescriptor greenCarIcon;
	private BitmapDescriptor grayCarIcon;
	private BitmapDescriptor yellowCarIcon;
	private BitmapDescriptor redCarIcon;
	/**
	 * Written on the UI thread by seekTo and clearTrack while onDrawFrame reads it on the map's
	 * render thread. Copy-on-write iteration works on a snapshot, so those writes cannot throw
	 * ConcurrentModificationException during a draw.
	 */
	private CopyOnWriteArrayList<LatLng> highlightPoints = new CopyOnWriteArrayList<LatLng>();

	private BitmapDescriptor spareIcon;
	private BitmapDescriptor extraIcon;
	/**
	 * Obtained from mapView in onCreate and null before that.
	 */
	AMap map = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// mapContainer is inherited. Without it the activity finishes before mapView exists, which
		// is why the lifecycle methods check mapView for null.
		if (mapContainer == null) {
			this.finish();
			return;
		}

		mapView = new MapView(this);
		// AMap's MapView needs the saved state here, and its lifecycle is forwarded in onResume,
		// onPause and onDestroy.
		mapView.onCreate(savedInstanceState);

		mapContainer.addView(mapView);

		map = mapView.getMap();

		// Added after mapView so it is drawn above the map. showPopup places infoWindowView inside
		// it.
		overlayContainer = new FrameLayout(this);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		overlayContainer.setLayoutParams(params);
		mapContainer.addView(overlayContainer);

		setupMap();

		emptyViewIcon = BitmapDescriptorFactory.fromView(LayoutInflater.from(
				this).inflate(R.layout.nothing, null));
		
		dotIcon=BitmapDescriptorFactory.fromView(
				LayoutInflater.from(this).inflate(R.layout.dot_view, null));
		
		// drawCarMarker reads these icons, so they must be loaded before the first updateCarMarker
		// call below.
		initCarIcons();

		// A rotation of -1 tells updateCarMarker to use the track point's own course. Nothing is
		// drawn while trackPoints is empty or currentIndex is 0.
		updateCarMarker(new LatLng(carInfo.state.lat, carInfo.state.lng), -1);

	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onResume() {
		if (mapView != null) {
			mapView.onResume();
		}
		super.onResume();
	}

	@Override
	public void onPause() {
		if (mapView != null) {
			mapView.onPause();
		}
		super.onPause();
	}

	@Override
	public void onDestroy() {

		// clear() removes every marker and polyline. Nulling the references stops later code from
		// reusing the removed objects.
		if (map != null) {
			map.clear();
			polyline = null;
			carMarker = null;
		}

		if (mapView != null) {
			mapView.onDestroy();
		}

		super.onDestroy();
	}

	private void initCarIcons() {
		greenCarIcon = BitmapDescriptorFactory
				.fromResource(R.drawable.car_green);
		blueCarIcon = BitmapDescriptorFactory.fromResource(R.drawable.car_blue);
		grayCarIcon = BitmapDescriptorFactory.fromResource(R.drawable.car_gray);
		yellowCarIcon = BitmapDescriptorFactory
				.fromResource(R.drawable.car_yellow);
		redCarIcon = BitmapDescriptorFactory.fromResource(R.drawable.car_red);
	}

	/**
	 * currentIndex is one-based, so the point used is currentIndex-1. An out-of-range index is
	 * clamped and written back to the shared field; for example, with 10 points and currentIndex
	 * 12, currentIndex becomes 10 and trackPoints.get(9) supplies the speed and course. The marker
	 * is placed at pt, not at the track point itself.
	 */
	private void updateCarMarker(LatLng pt, int rotation) {

		if (trackPoints.size() > 0) {
			if (currentIndex > trackPoints.size()) {
				currentIndex = trackPoints.size();
			}

			TrackPoint p = null;
			if (currentIndex > 0) {
				p = trackPoints.get(currentIndex - 1);
			}

			if (p != null) {
				drawCarMarker(pt, p, rotation == -1 ? p.course : rotation);
			}
		}
	}

	private void drawCarMarker(LatLng pt, TrackPoint p, int rotation) {

		BitmapDescriptor icon = null;
		// Speed bands: a speed above 0 up to 80 is green, above 80 up to 120 is yellow, above 120
		// is red, and 0 or below is blue. For example, speed 95 selects yellow.
		if (p.speed > 0) {
			if (p.speed <= 80) {
				icon = greenCarIcon;
			} else if (p.speed > 80 && p.speed <= 120) {
				icon = yellowCarIcon;
			} else if (p.speed > 120) {
				icon = redCarIcon;
			}
		} else {
			icon = blueCarIcon;
		}

		// The existing marker is moved and restyled while it is still on the map. Otherwise a new
		// one is added at zIndex 9, with a centred anchor so it turns about its middle.
		if (carMarker != null && !carMarker.isRemoved()) {
			carMarker.setPosition(pt);
			carMarker.setIcon(icon);
			carMarker.setRotateAngle(-1 * rotation);

		} else {

			MarkerOptions dotOptions = new MarkerOptions().position(pt)
					.icon(icon).draggable(false).zIndex(9.f).anchor(0.5f, 0.5f);

			carMarker = map.addMarker(dotOptions);
			carMarker.setRotateAngle(-1 * rotation);
		}
	}

	/**
	 * Redraws the whole route as a single new polyline. The list needs at least two points, and
	 * the car is moved to the last one. The style matches extendPath, so a seek and live playback
	 * look the same.
	 */
	private void drawRoute(List<LatLng> points) {

		if (points != null && points.size() >= 2) {

			updateCarMarker(points.get(points.size() - 1), -1);

			// Removing the old line keeps repeated seeks from stacking polylines.
			if (polyline != null) {

				polyline.remove();
			}

			if (arrowIcon == null) {
				arrowIcon = BitmapDescriptorFactory
						.fromAsset("icon_road_green_arrow.png");
			}

			PolylineOptions polylineOptions = new PolylineOptions().width(15)
					.addAll(points).zIndex(9).lineCapType(PolylineOptions.LineCapType.LineCapRound)
					.lineJoinType(PolylineOptions.LineJoinType.LineJoinRound)
					.color(Color.argb(255, 55, 201, 131));

			polyline = map.addPolyline(polylineOptions);
		}

	}

	/**
	 * [方法, 延长绘制路径]
	 * 
	 */
	private void extendPath(LatLng pt, int rotation, int length) {

		// Adds pt, then redraws the line once there are two points. updateView passes its frame as
		// length, so for a positive frame the interpolated point is removed again after drawing
		// and shows only for that frame. Points added at frame 0 or below stay in pathPoints. For
		// example, frame 0 keeps point A; frame 3 draws up to an interpolated point B and then
		// drops B.
		if (pt != null) {
			if (pathPoints == null) {
				pathPoints = new ArrayList<LatLng>();
			}

			if (arrowIcon == null) {
				arrowIcon = BitmapDescriptorFactory
						.fromAsset("icon_road_green_arrow.png");
			}
			pathPoints.add(pt);

			if (pathPoints.size() >= 2) {
				updateCarMarker(pathPoints.get(pathPoints.size() - 1), rotation);

				// A polyline that was nulled by map.clear() or is hidden gets replaced by a new
				// one instead of being updated.
				if (polyline != null && polyline.isVisible()) {
					polyline.setPoints(pathPoints);
				} else {
					PolylineOptions polylineOptions = new PolylineOptions()
							.width(15).addAll(pathPoints).zIndex(9).lineCapType(PolylineOptions.LineCapType.LineCapRound)
							.lineJoinType(PolylineOptions.LineJoinType.LineJoinRound)
							.color(Color.argb(255, 55, 201, 131));

					polyline = map.addPolyline(polylineOptions);
				}
			}

			if (length > 0) {
				pathPoints.remove(pt);
			}

		}

	}

	/**
	 * Runs under the lock that updateView also takes, so no frame renders halfway through a reset.
	 * Progress is a percentage turned into a one-based index. For example, 50 with 200 points
	 * gives 100, and 0 gives 0, which is raised to 1. Points before that index are then replayed
	 * without animation to rebuild the path, mileage, duration and stop highlights.
	 */
	@Override
	protected void seekTo(int progress) {
		synchronized (lock) {
			mileage = 0;
			lastTime = 0;
			totalTime = 0;
			visitedPoints.clear();
			pathPoints.clear();
			highlightPoints.clear();
			lastPoint = null;
			frameCounter = 0;
			pointCount = 0;
			
			// clear() also removes the start marker, which is why it is drawn again below.
			map.clear();
			polyline = null;
			carMarker = null;
			
			if (overlayContainer != null) {
				overlayContainer.removeAllViews();
			}

			int index = (int) (((progress + 0.0) / 100) * trackPoints.size());
			currentIndex = index <= 0 ? 1 : index;

			if (trackPoints.size() > 0) {
				TrackPoint p = trackPoints.get(0);
				drawStartMarker(p);
			}

			// Replays indices 0 to currentIndex-2; for currentIndex 100 that is 0 to 98. The point
			// at currentIndex-1 is left to updateView, which treats index currentIndex as that
			// point.
			if (currentIndex > 1) {
				TrackPoint prev = null;
				ArrayList<LatLng> highlights=new ArrayList<LatLng>();
				for (int i = 0; i < currentIndex - 1; i++) {
					TrackPoint cur = trackPoints.get(i);

					LatLng pt=new LatLng(cur.lat, cur.lng);
					
					// lastPoint holds the last accepted point and is the reference for filtering.
					// prev holds the last iterated point, which feeds the labels even when it was
					// filtered out.
					if (lastPoint == null || !isPointFiltered(lastPoint, cur, 0)) {
						pathPoints.add(pt);
						countMileage(lastPoint, cur);
						
						if(checkStopPoint(cur)){
							highlights.add(pt);
						}
						
						countDuration(lastPoint, cur);
						
						lastPoint = cur;
					}
					
					prev = cur;
				}

				if (prev != null) {
					mileageView.setText(getString(R.string.label_mileage)
							+ StringUtils.formatMileage(AMapHistory2Activity.this, mileage));
					timeView.setText(getString(R.string.label_time_my)
							+ TimeFormatUtil.formatDateTime(prev.gps_time * 1000L));
					speedView.setText(getString(R.string.label_speed)
							+ formatSpeed(prev.speed));
				}
				
				// A single addAll makes one array copy, where adding points one at a time would
				// make one per point.
				highlightPoints.addAll(highlights);

				// drawRoute ignores a path with fewer than two points.
				drawRoute(pathPoints);
			}
		}
	}

	/**
	 * Compares pt against the corner coordinates of the visible region. A null point counts as on
	 * screen.
	 */
	private boolean isOffScreen(LatLng pt) {
		if (pt != null) {
			VisibleRegion visibleRegion = map.getProjection().getVisibleRegion();
			double west = visibleRegion.latLngBounds.southwest.longitude;
			double north = visibleRegion.latLngBounds.northeast.latitude;
			double east = visibleRegion.latLngBounds.northeast.longitude;
			double south = visibleRegion.latLngBounds.southwest.latitude;

			return pt.longitude<west || pt.longitude>east || pt.latitude>north || pt.latitude<south;

		}

		return false;
	}

	/**
	 * Each call adds an untracked marker, so only map.clear() removes it.
	 */
	@Override
	protected void drawStartMarker(TrackPoint p) {

		LatLng pt = new LatLng(p.lat, p.lng);

		MarkerOptions dotOptions = new MarkerOptions().position(pt).icon(
				BitmapDescriptorFactory.fromView(getStartView()));

		map.addMarker(dotOptions);
	}

	@Override
	protected void drawEndMarker(TrackPoint p) {

		LatLng pt = new LatLng(p.lat, p.lng);

		MarkerOptions dotOptions = new MarkerOptions().position(pt).icon(
				BitmapDescriptorFactory.fromView(getEndView()));

		map.addMarker(dotOptions);
	}

	/**
	 * Renders one frame of the segment from point index-1 to point index. Calls whose index no
	 * longer equals currentIndex, for example after a seek, are dropped. Frame 0 or below is the
	 * first frame of a point and runs the per-point bookkeeping once; later frames only move the
	 * car and extend the line.
	 */
	@Override
	protected void updateView(final int index, int frame) {

		synchronized (lock) {
			if (index != currentIndex) {
				Log.w("wct", "updateView  index != mCurrentIndex   过滤掉！！！！");
				return;
			}
			if ((mapView != null) && (trackPoints != null)
					&& (trackPoints.size() > 0) && (index <= trackPoints.size())
					&& (index > 0)) {

				final TrackPoint p = trackPoints.get(index - 1);

				// For example, index 50 of 200 points sets the progress bar to 25.
				int progress = (int) (((index + 0.0) / trackPoints.size()) * 100);

				progressBar.setProgress(progress);

				if (index == 1) {

					if (frame <= 0) {
						drawStartMarker(p);
					}
				}

				// Unlike seekTo, lastPoint here is simply the previous track point by position.
				lastPoint = index > 1 ? trackPoints.get(index - 2) : null;

				if (lastPoint == null || !isPointFiltered(lastPoint, p, frame)) {

					mileageView
							.setText(getString(R.string.label_mileage)
									+ StringUtils.formatMileage(
											AMapHistory2Activity.this,
											mileage));
					timeView.setText(getString(R.string.label_time_my)
							+ TimeFormatUtil.formatDateTime(p.gps_time * 1000L));

					speedView.setText(getString(R.string.label_speed)
							+ formatSpeed(p.speed));

					// The step count from the play speed sets how many frames a segment lasts.
					// Frame steps-1 snaps exactly onto the next point.
					int steps = getStepCount(getPlaySpeed(p));

					LatLng pt = null;
					int rotation = 0;

					if ((index < trackPoints.size()) && (frame >= 0)) {
						TrackPoint p2 = trackPoints.get(index); 

						if (frame == (steps - 1)) {
							pt = new LatLng(p2.lat, p2.lng);
							rotation = p2.course;

						} else {
							// Linear interpolation by the fraction (frame+1)/steps. With 4 steps,
							// frame 1 gives 0.5, which is halfway. The heading uses the same
							// fraction through AngleInterpolator.
							double x = p.lat
									+ ((p2.lat - p.lat) * ((frame + 1) / ((double) steps)));
							double y = p.lng
									+ ((p2.lng - p.lng) * ((frame + 1) / ((double) steps)));

							int c = AngleInterpolator.interpolate(
									p.course,
									p2.course, (frame + 1)
											/ ((double) steps));

							pt = new LatLng(x, y);

							rotation = c;
						}

					} else {
						// At the last point, or for a negative frame, the car stays on the current
						// point.
						pt = new LatLng(p.lat, p.lng);
						rotation = p.course;
					}

					if(frameCounter>=14){
						frameCounter=0;
					}
					
					// The frame is passed as length, so points from positive frames are dropped
					// after being drawn.
					extendPath(pt, rotation, frame);

					if (frame <= 0) {
						
						if (checkStopPoint(p)) {
						} 
						
						frameCounter++;
						countMileage(lastPoint, p);

						// The camera recentres only when the car leaves the visible region, and
						// checks this once per point.
						if (isOffScreen(pt)) {
							map.animateCamera(CameraUpdateFactory
									.changeLatLng(new LatLng(p.lat,
											p.lng)));
						}
					}

					if (frame <= 0) {

						countDuration(lastPoint, p);

						String duration = TimeFormatUtil
								.formatDuration(totalTime);

						durationView.setText(duration);

					}
				}

				// Reaching the final index draws the end marker whether or not the point was
				// filtered.
				if (trackPoints != null) {
					int size = trackPoints.size();

					if (index == size) {

						drawEndMarker(trackPoints.get(size - 1));
					}
				}
			}
		}
	}

	private void addHighlightMarker(LatLng newPoint) {

		if (newPoint != null) {

			MarkerOptions dotOptions = new MarkerOptions().position(newPoint)
					.icon(dotIcon).draggable(false).anchor(0.5f, 0.5f);

			map.addMarker(dotOptions);

		}
	}

	/**
	 * Local path state and map objects are cleared first, then the parent resets its own state.
	 */
	@Override
	protected void clearTrack() {
		pathPoints.clear();
		highlightPoints.clear();

		if (map != null) {
			map.clear();
			polyline = null;
			carMarker = null;
		}

		if (overlayContainer != null) {
			overlayContainer.removeAllViews();
		}

		super.clearTrack();
	}

	@Override
	public void onMapLongClick(LatLng latlng) {

	}

	/**
	 * Stop-point markers carry a Bundle holding their TrackPoint, set in drawStopPoint. Markers
	 * without one, such as the car, start and end markers, show a toast. Returning true consumes
	 * the click, so AMap's default marker behaviour does not run.
	 */
	@Override
	public boolean onMarkerClick(Marker marker) {

		Bundle bundle = (Bundle) marker.getObject();
		if (bundle != null) {
			TrackPoint p = (TrackPoint) bundle.getSerializable("TrackPoint");

			if (p != null) {
				selectedPoint = p;
				showPointInfo(p, true);
			} else {
				ToastUtil.show(this, "获取停留点数据失败，请稍后再试!");
			}
		} else {
			ToastUtil.show(this, "获取停留点数据失败，请稍后再试!");
		}

		return true;
	}

	/**
	 * A tap on bare map closes the popup by emptying the overlay and clears the selection.
	 */
	@Override
	public void onMapClick(LatLng latLng) {

		dismissInfoMarker();

		if (overlayContainer != null) {
			overlayContainer.removeAllViews();
		}

		selectedPoint = null;
	}

	private void dismissInfoMarker() {
		if (infoMarker != null) {

			if (infoMarker.isInfoWindowShown()) {
				infoMarker.hideInfoWindow();
			}

			infoMarker.remove();
			infoMarker = null;
		}
	}

	@Override
	public View getInfoContents(Marker marker) {

		return null;
	}

	/**
	 * Only markers whose Bundle type is "overlay_staypoint" get infoWindowView. For any other
	 * marker, returning null here and from getInfoContents leaves AMap's default window.
	 */
	@Override
	public View getInfoWindow(Marker marker) {

		Bundle bundle = (Bundle) marker.getObject();
		if (bundle != null) {
			String type = bundle.getString("type");

			if ((type != null) && type.equals("overlay_staypoint")) {
				return infoWindowView;
			}
		}

		return null;
	}

	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {

	}

	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height) {
		
	}

	/**
	 * Runs on the map's render thread for every frame. After the highlights are drawn, the popup
	 * is moved to its tagged point's current screen position so it follows panning and zooming.
	 * For example, a point at x 300 with a popup 200 wide gives an x of 200.
	 */
	@Override
	public void onDrawFrame(GL10 gl) {

		try {
			
			drawHighlights(gl);
			
		} catch (RemoteException e) {
			ThrowableExtension.printStackTrace(e);
		} 

		if (infoWindowView != null) {
			TrackPoint tag = (TrackPoint) infoWindowView.getTag();

			if (tag != null) {

				LatLng position = new LatLng(tag.lat, tag.lng);

				// calculate x,y to show the popup
				if (map.getProjection() != null) {
					Point p = map.getProjection().toScreenLocation(position);
					int w = infoWindowView.getMeasuredWidth();
					int h = infoWindowView.getMeasuredHeight();
					infoWindowView.setX(p.x - w / 2);
					infoWindowView.setY(p.y - h - DisplayUtil.dpToPx(this, 15.f));
				}
			}
		}
	}

	@Override
	public void OnMapReferencechanged() {

	}

	/**
	 * Each highlight is converted to OpenGL coordinates and drawn in purple, with 10 map units
	 * converted to an OpenGL width.
	 */
	public void drawHighlights(GL10 gl) throws RemoteException {
		// 地图画线关键的一步，同样在CustomRenderer的onDrawFrame方法中
		if (highlightPoints != null) {

			if (map != null) {
				Projection projection = map.getProjection();
				float w = projection.toOpenGLWidth(10);

				for (LatLng p : highlightPoints) {

					PointF p2 = projection.toOpenGLLocation(p);

					drawPoint(gl,
							Color.argb(255, 128, 0, 128), p2, w);
				}
			}
		}
	}

	/**
	 * Registers this activity as the click, marker, info-window and render listener. The camera
	 * moves to the car's current position through the handler after 300 ms.
	 */
	private void setupMap() {

		map.setOnMapLongClickListener(this);
		map.setOnMapClickListener(this);
		map.setOnMarkerClickListener(this);
		map.setInfoWindowAdapter(this);

		map.setCustomRenderer(this);

		UiSettings uiSettings = map.getUiSettings();

		uiSettings.setZoomControlsEnabled(false);
		uiSettings.setScaleControlsEnabled(true);
		uiSettings.setCompassEnabled(false);

		uiSettings.setScrollGesturesEnabled(true);
		uiSettings.setZoomGesturesEnabled(true);
		uiSettings.setTiltGesturesEnabled(true);
		uiSettings.setRotateGesturesEnabled(false);

		final LatLng latLng = new LatLng(carInfo.state.lat, carInfo.state.lng);
		
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {

				CameraUpdate update = CameraUpdateFactory.changeLatLng(latLng);// 改变地图位置
				map.animateCamera(update);
			}
		}, 300);

	}

	/**
	 * The Bundle attached here is what onMarkerClick reads back.
	 */
	@Override
	protected void drawStopPoint(TrackPoint p) {
		if (p != null) {
			Bundle bundle = new Bundle();
			bundle.putSerializable("TrackPoint", p);

			LatLng pt = new LatLng(p.lat, p.lng);

			MarkerOptions dotOptions = new MarkerOptions().position(pt)
					.icon(BitmapDescriptorFactory.fromView(getStopPointView()))
					.draggable(false);

			Marker marker = map.addMarker(dotOptions);
			marker.setObject(bundle);
		}

	}

	/**
	 * Requires both p and bundle to be non-null. The view is measured with UNSPECIFIED specs so
	 * its size is known before layout. It is centred horizontally above the point with a 12 dp
	 * gap; for a point at (400,600) with a 200x100 view and 36 px of gap, it lands at (300,464).
	 * The tag p is what onDrawFrame uses to keep the view in place.
	 */
	@Override
	protected void showPopup(TrackPoint p, Bundle bundle,
			boolean shouldAnimate) {
		if (p != null && bundle != null) {
			LatLng position = new LatLng(p.lat, p.lng);

			if (overlayContainer != null) {
				overlayContainer.removeAllViews();
			}

			if (map.getProjection() != null && overlayContainer != null) {
				Point point = map.getProjection().toScreenLocation(position);

				FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
						FrameLayout.LayoutParams.WRAP_CONTENT,
						FrameLayout.LayoutParams.WRAP_CONTENT);

				infoWindowView.setLayoutParams(params);

				overlayContainer.addView(infoWindowView);

				int w_spec = View.MeasureSpec.makeMeasureSpec(0,
						View.MeasureSpec.UNSPECIFIED);
				int h_spec = View.MeasureSpec.makeMeasureSpec(0,
						View.MeasureSpec.UNSPECIFIED);
				infoWindowView.measure(w_spec, h_spec);

				int w = infoWindowView.getMeasuredWidth();
				int h = infoWindowView.getMeasuredHeight();
				int x = point.x - w / 2;
				int y = point.y - h - DisplayUtil.dpToPx(this, 12.f);

				infoWindowView.setX(x);
				infoWindowView.setY(y);

				infoWindowView.setTag(p);

				if (shouldAnimate) {

					Animation inAni = AnimationUtils.loadAnimation(this,
							R.anim.pop_up);

					infoWindowView.startAnimation(inAni);
				}
			}
		}

	}

	/**
	 * A tag of 0 selects the normal map, and any other value selects satellite.
	 */
	@Override
    protected void switchMapType(int tag) {

		if(tag==0){
			map.setMapType(AMap.MAP_TYPE_NORMAL);
		}else{
			map.setMapType(AMap.MAP_TYPE_SATELLITE);
		}
    }
	
	/**
	 * Location.distanceBetween writes the distance in metres into result[0], which is widened to
	 * double.
	 */
	@Override
	protected double getDistance(TrackPoint p1, TrackPoint p2) {
		float[] result = new float[1];

		Location.distanceBetween(p1.lat, p1.lng, p2.lat, p2.lng, result);

		return result[0];
	}
}
