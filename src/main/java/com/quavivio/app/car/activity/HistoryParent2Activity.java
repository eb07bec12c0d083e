/*
 * Holds what the playback thread and the main thread share: historyPoints, the counters and the
 * reachedEnd and stopped flags, all guarded by playLock. onCreate starts the thread before any
 * point exists, and it waits because reachedEnd starts true. callback appends each 1004 page under
 * the lock, draws its stop points and, on the first page, ticks playCheck, whose listener calls
 * setPlaying(true) to wake the thread. reloadTrack and setPlaying reset state under the same lock,
 * and onDestroy sets stopped and wakes the thread so it can end.
 */
package com.quavivio.app.car.activity;

import android.graphics.Color;
import android.graphics.PointF;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.quavivio.app.car.CarOnlineApp;
import com.quavivio.app.car.R;
import com.quavivio.app.car.bean.Device;
import com.quavivio.app.car.bean.TrackPoint;
import com.quavivio.app.car.dialog.HistoryTimePopup;
import com.quavivio.app.car.service.DeviceService;
import com.quavivio.app.car.widget.MyActionbar;
import com.quavivio.app.framework.app.BaseActivity;
import com.quavivio.app.framework.app.Result;
import com.quavivio.app.framework.util.TimeFormatUtil;
import com.quavivio.app.util.MapPreferences;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

/**
 * Track playback of one device over a time range, shared by the AMap and Baidu screens
 * (AMapHistory2Activity, BMapHistory2Activity), which MapPreferences.getHistory2Intent opens from
 * SelectDateHistory2Activity with START_TIME/END_TIME (seconds) and device_data. The points come
 * from apiCode 1004 page by page; a background HistoryParent2PlaybackTask steps through them and
 * HistoryParent2Handler hands each step to updateView on the main thread. Subclasses draw: markers,
 * the line, the popup, the distance and the map type.
 */
public abstract class HistoryParent2Activity extends BaseActivity implements DeviceService.ResultCallback {

	/** points a 1004 page holds at most; a full page makes the next page load from its last time */
	static final int PAGE_SIZE = 1000;
	/** a step farther than this (metres) is a jump: the car is put there without the sliding steps */
	static final double JUMP_DISTANCE = 5000;
	/** above this many points the Baidu line keeps only one point each 10 s */
	static final int SIMPLIFY_LIMIT = 3000;

	static final Object playLock = new Object();
	/**
	 * lock is the same object as playLock, so synchronising on either name excludes the other.
	 */
	static final Object lock = playLock;

	public MyActionbar mActionbar;
	public TextView speedTxt;
	protected RelativeLayout mapContainer;
	/** popup layer over the map, one for each subclass's own name */
	protected FrameLayout popupLayer;
	protected FrameLayout overlayContainer;
	/** the point info popup (time, speed, stay) shown over the map */
	protected View popupView;
	protected View infoWindowView;
	protected SeekBar progressBar;
	protected TextView mileageText;
	protected TextView mileageView;
	protected TextView timeText;
	protected TextView timeView;
	protected TextView speedText;
	protected TextView speedView;
	protected TextView durationText;
	protected TextView durationView;
	TextView dateText;
	TextView pointCountText;
	CheckBox playCheck;
	CheckBox satelliteCheck;
	/** the time-range picker, shown when the screen opens without a range or the date is tapped */
	android.widget.PopupWindow popupWindow;

	protected Device device;
	protected Device carInfo;
	HistoryParent2Handler handler;

	protected final List<TrackPoint> historyPoints = new ArrayList<TrackPoint>();
	/**
	 * trackPoints is the same list as historyPoints, and visitedPoints the same as cachedPoints;
	 * clearing one name clears the other.
	 */
	protected final List<TrackPoint> trackPoints = historyPoints;
	protected final List<TrackPoint> cachedPoints = new ArrayList<TrackPoint>();
	protected final List<TrackPoint> visitedPoints = cachedPoints;

	/** 1-based index of the point being shown; 0 before the first */
	protected int currentIndex;
	int stepCount;
	int progress;
	boolean seekRequested;
	/**
	 * Volatile so the playback thread sees onDestroy's write without holding the lock.
	 */
	volatile boolean stopped;
	/** true while playback is paused or has reached the end; the playback thread then waits */
	volatile boolean reachedEnd = true;

	protected TrackPoint lastPoint;
	protected TrackPoint selectedPoint;
	protected double mileage;
	/** seconds driven so far; lastTime is the GPS time of the last counted point */
	protected long totalTime;
	protected long lastTime;
	protected int frameCounter;
	protected int pointCount;

	long startTimeSec;
	long endTimeSec;
	/** start of the next page to load */
	long reloadTime;
	int dateType;

	private DeviceService deviceService;
	/**
	 * Holds the id of the latest 1004 request; replies with any other id are ignored in callback.
	 */
	private int trackRequestId = -1;
	private Thread playbackThread;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_history2);
		handler = new HistoryParent2Handler(this);
		device = (Device) getIntent().getSerializableExtra(SelectDateHistory2Activity.DEVICE_DATA_KEY);
		carInfo = device;
		startTimeSec = getIntent().getLongExtra("START_TIME", 0);
		endTimeSec = getIntent().getLongExtra("END_TIME", 0);
		// Without a DATE_TYPE extra the type is SelectDateHistory2Activity.TYPE_EXTRA.
		dateType = getIntent().getIntExtra("DATE_TYPE", SelectDateHistory2Activity.TYPE_EXTRA);

		mActionbar = (MyActionbar) findViewById(R.id.action_bar);
		mActionbar.initActionbar(true, device != null ? device.name : getString(R.string.history_track), 0, 0);
		mapContainer = (RelativeLayout) findViewById(R.id.history_map_layout);
		progressBar = (SeekBar) findViewById(R.id.history_seekbar);
		progressBar.setMax(100);
		progressBar.setOnSeekBarChangeListener(new HistoryParent2SeekBarListener(this));
		// Each pair names the same view, so subclasses may use either name.
		mileageText = mileageView = (TextView) findViewById(R.id.history_mileage);
		timeText = timeView = (TextView) findViewById(R.id.history_time);
		speedTxt = speedText = speedView = (TextView) findViewById(R.id.speed_txt);
		durationText = durationView = (TextView) findViewById(R.id.history_duration);
		pointCountText = (TextView) findViewById(R.id.history_point_count);
		dateText = (TextView) findViewById(R.id.history_date);
		dateText.setOnClickListener(v -> showTimePopup());
		playCheck = (CheckBox) findViewById(R.id.history_play);
		playCheck.setOnCheckedChangeListener((CompoundButton b, boolean checked) -> setPlaying(checked));
		satelliteCheck = (CheckBox) findViewById(R.id.history_satellite);
		// Checked gives map type 1 and unchecked gives 0.
		satelliteCheck.setOnCheckedChangeListener((CompoundButton b, boolean checked) -> switchMapType(checked ? 1 : 0));
		popupView = infoWindowView = LayoutInflater.from(this).inflate(R.layout.popup_history_point, null);
		popupWindow = new HistoryTimePopup(this, device, new HistoryParent2DateListener(this));

		deviceService = DeviceService.getInstance(this);
		deviceService.registerCallback(this);
		playbackThread = new Thread(new HistoryParent2PlaybackTask(this), "history-playback");
		// The thread starts with reachedEnd true, so it waits until setPlaying(true) notifies
		// playLock.
		playbackThread.start();

		// A missing or inverted range (end not after start) skips loading and opens the picker 300
		// ms later.
		if (startTimeSec > 0 && endTimeSec > startTimeSec) {
			// The range is in seconds, and formatDateTime takes milliseconds.
			dateText.setText(getString(R.string.label_date) + TimeFormatUtil.formatDateTime(startTimeSec * 1000L)
					+ " - " + TimeFormatUtil.formatDateTime(endTimeSec * 1000L));
			reloadTrack();
		} else {
			// no range given: ask for one first
			handler.postDelayed(new HistoryParent2PopupTask(this), 300);
		}
	}

	@Override
	protected void onDestroy() {
		// stopped is set before the wake-up, so a thread woken by notifyAll finds it already true.
		stopped = true;
		synchronized (playLock) {
			playLock.notifyAll();
		}
		// Drops pending playback steps and the delayed popup or reload tasks, so none runs against
		// a destroyed screen.
		handler.removeCallbacksAndMessages(null);
		if (deviceService != null) {
			deviceService.unregisterCallback(this);
		}
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
		}
		super.onDestroy();
	}

	void showTimePopup() {
		if (!popupWindow.isShowing()) {
			popupWindow.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
		}
	}

	/** Drops what was drawn and loaded and loads the range startTimeSec..endTimeSec again. */
	void reloadTrack() {
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
		}
		// Cleared under the lock so the playback thread never steps through a half-emptied list.
		synchronized (playLock) {
			reachedEnd = true;
			historyPoints.clear();
			clearTrack();
		}
		// Unticking calls setPlaying(false) through the listener; reachedEnd is already true.
		playCheck.setChecked(false);
		progressBar.setProgress(0);
		loadTrack(startTimeSec, true);
	}

	/** Asks for the points from fromSec to endTimeSec (one page, apiCode 1004). */
	void loadTrack(long fromSec, boolean showLoading) {
		// Without a device or a login token nothing is requested, and no loading dialog is shown.
		if (device == null || CarOnlineApp.sToken == null) {
			return;
		}
		if (showLoading) {
			showProgressDialog(getString(R.string.please_wait));
		}
		// The returned id replaces trackRequestId, so a reply to an older request no longer
		// matches.
		trackRequestId = deviceService.requestApi1004(hashCode(), CarOnlineApp.sToken.access_token, device.imei,
				CarOnlineApp.sAccount, fromSec, endTimeSec, MapPreferences.getInstance(this).getHistoryInterval(),
				MapPreferences.mapName, PAGE_SIZE);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void callback(int requestId, Result r) {
		// The service calls back for every request of every registered screen, so other api codes
		// and stale ids are ignored here.
		if (r.apiCode != 1004 || requestId != trackRequestId) {
			return;
		}
		hideProgressDialog();
		// Status -10 gets the network-error message; any other non-1 status gets the server's
		// message or a generic failure.
		if (r.statusCode == -10) {
			showToast(getString(R.string.network_error));
			return;
		}
		if (r.statusCode != 1) {
			showToast(r.errorMessage != null ? r.errorMessage : getString(R.string.request_fail));
			return;
		}
		List<TrackPoint> page = (List<TrackPoint>) r.mResult;
		// An empty page ends loading; the no-data toast appears only when no earlier page gave
		// points.
		if (page == null || page.isEmpty()) {
			if (historyPoints.isEmpty()) {
				showToast(getString(R.string.history_no_data));
			}
			return;
		}
		// Read before the add, so only the first non-empty page of a load starts playback.
		boolean first = historyPoints.isEmpty();
		synchronized (playLock) {
			historyPoints.addAll(page);
		}
		for (TrackPoint p : page) {
			if (checkStopPoint(p)) {
				drawStopPoint(p);
			}
		}
		pointCountText.setText(getString(R.string.label_point_count) + historyPoints.size());
		if (page.size() >= PAGE_SIZE) {
			// The next page starts one second after the last point: a full page ending at gps_time
			// 5000 makes the next request start at 5001.
			reloadTime = page.get(page.size() - 1).gps_time + 1;
			handler.postDelayed(new HistoryParent2ReloadTask(this), 200);
		}
		if (first) {
			// Ticking the box calls setPlaying(true) through its listener.
			playCheck.setChecked(true);
		}
	}

	/** play (true) or pause; playing again after the end starts from the first point */
	void setPlaying(boolean play) {
		synchronized (playLock) {
			if (play) {
				// Playing with no points immediately unticks the box again, which re-enters here
				// as a pause.
				if (historyPoints.isEmpty()) {
					playCheck.setChecked(false);
					return;
				}
				// Finished playback (progress 100 or index past the last point) restarts from the
				// first point.
				if (progress >= 100 || currentIndex >= historyPoints.size()) {
					clearTrack();
					progressBar.setProgress(0);
				}
				reachedEnd = false;
				// Wakes the playback thread waiting on playLock.
				playLock.notifyAll();
			} else {
				reachedEnd = true;
			}
		}
	}

	/** HistoryParent2Handler: one playback step on the main thread */
	void onPlaybackUpdate(int index, int step) {
		updateView(index, step);
		// The step after the last point ends playback: reachedEnd makes the thread wait, and the
		// play box is unticked.
		if (index >= historyPoints.size() && step <= 0) {
			synchronized (playLock) {
				reachedEnd = true;
			}
			updateProgressUi();
		}
	}

	/** playback has stopped at the end: show the play button as paused */
	void updateProgressUi() {
		if (playCheck.isChecked()) {
			playCheck.setChecked(false);
		}
	}

	/** Resets what the playback counted; subclasses also clear their overlays. */
	protected void clearTrack() {
		// Callers that run alongside playback hold playLock, so the thread never sees a half-reset
		// state.
		currentIndex = 0;
		stepCount = 0;
		progress = 0;
		mileage = 0;
		totalTime = 0;
		lastTime = 0;
		lastPoint = null;
		selectedPoint = null;
		frameCounter = 0;
		pointCount = 0;
		cachedPoints.clear();
	}

	// ------------------------------------------------------------- playback rules

	/** distance in metres from p to the point after it (0 for the last) */
	protected double getPlaySpeed(TrackPoint p) {
		// indexOf finds the first equal point, so the distance is measured from the first of
		// several equal points.
		int i = historyPoints.indexOf(p);
		if (i < 0 || i + 1 >= historyPoints.size()) {
			return 0;
		}
		return getDistance(p, historyPoints.get(i + 1));
	}

	/** sliding steps between two points: one for each 50 m, 1 to 10 */
	protected int getStepCount(double length) {
		// Example: 120 m gives ceil(2.4) = 3 steps, 0 m still gives 1, and 800 m gives 16, which
		// is capped at 10.
		return (int) Math.max(1, Math.min(10, Math.ceil(length / 50)));
	}

	int getSpeedFactor(TrackPoint p) {
		// The distance in metres is truncated to whole metres.
		return (int) getPlaySpeed(p);
	}

	/** the last step index of a segment of the given length (steps run 0..max) */
	int getMaxSteps(int speedFactor) {
		// Example: 120 m makes 3 steps, so the last step index is 2.
		return getStepCount(speedFactor) - 1;
	}

	boolean isJump(TrackPoint from, TrackPoint to) {
		return getDistance(from, to) > JUMP_DISTANCE;
	}

	/** a point that has not moved from the last one adds no line, mileage or time */
	protected boolean isPointFiltered(TrackPoint last, TrackPoint p, int step) {
		// Only a point without sliding steps that lies under 1 m from the last one is filtered.
		return step <= 0 && last != null && getDistance(last, p) < 1;
	}

	protected void countMileage(TrackPoint last, TrackPoint p) {
		if (last != null && p != null) {
			mileage += getDistance(last, p);
		}
	}

	/** time between two points counts as driven when the second one moves */
	protected void countDuration(TrackPoint last, TrackPoint p) {
		// The gap counts only when the new point has speed and a later time; lastTime still moves
		// on for stopped points.
		if (last != null && p != null && p.speed > 0 && p.gps_time > last.gps_time) {
			totalTime += p.gps_time - last.gps_time;
		}
		if (p != null) {
			lastTime = p.gps_time;
		}
	}

	/** a point where the device stayed longer than the history interval */
	protected boolean checkStopPoint(TrackPoint p) {
		// Only stop == 1 marks a stop point; a null point never does.
		return p != null && p.stop == 1;
	}

	protected boolean isSimplifiedMode() {
		return historyPoints.size() > SIMPLIFY_LIMIT;
	}

	protected String formatSpeed(int speed) {
		return speed + "km/h";
	}

	// ------------------------------------------------------------- marker views and popup

	protected View getStartView() {
		// The start, end and stop markers share one layout and differ only in text and background
		// colour.
		return markerView(getString(R.string.history_start), Color.rgb(55, 201, 131));
	}

	protected View getEndView() {
		return markerView(getString(R.string.history_end), Color.rgb(230, 70, 60));
	}

	protected View getStopPointView() {
		return markerView(getString(R.string.history_stop), Color.rgb(60, 120, 230));
	}

	private View markerView(String text, int color) {
		View v = LayoutInflater.from(this).inflate(R.layout.marker_history_point, null);
		TextView tv = (TextView) v.findViewById(R.id.marker_text);
		tv.setText(text);
		tv.setBackgroundColor(color);
		return v;
	}

	/** Fills the popup with the point's time, speed and stay, then lets the map place it. */
	protected void showPointInfo(TrackPoint p, boolean animate) {
		((TextView) popupView.findViewById(R.id.popup_time)).setText(getString(R.string.label_time_my)
				+ TimeFormatUtil.formatDateTime(p.gps_time * 1000L));
		((TextView) popupView.findViewById(R.id.popup_speed)).setText(getString(R.string.label_speed)
				+ formatSpeed(p.speed));
		TextView stay = (TextView) popupView.findViewById(R.id.popup_stay);
		// The stay text is set even when hidden, so the view always matches the current point.
		stay.setVisibility(p.stayTime > 0 ? View.VISIBLE : View.GONE);
		stay.setText(getString(R.string.stay) + TimeFormatUtil.formatDuration(this, p.stayTime, 2));
		Bundle bundle = new Bundle();
		bundle.putSerializable("TrackPoint", p);
		showPopup(p, bundle, animate);
	}

	/** one filled dot at an OpenGL location (AMap's custom renderer) */
	protected void drawPoint(GL10 gl, int color, PointF p, float size) {
		// Eight bytes hold the two floats of one point, in a direct buffer in native order as
		// OpenGL reads it.
		FloatBuffer buf = ByteBuffer.allocateDirect(2 * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
		// position(0) rewinds the buffer after the put, so GL reads from the first float.
		buf.put(new float[]{p.x, p.y}).position(0);
		gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
		gl.glColor4f(Color.red(color) / 255f, Color.green(color) / 255f, Color.blue(color) / 255f,
				Color.alpha(color) / 255f);
		gl.glPointSize(size);
		gl.glVertexPointer(2, GL10.GL_FLOAT, 0, buf);
		gl.glDrawArrays(GL10.GL_POINTS, 0, 1);
		// The vertex array is disabled again, so later drawing isn't left using this one-point
		// buffer.
		gl.glDisableClientState(GL10.GL_VERTEX_ARRAY);
	}

	// ------------------------------------------------------------- drawn by the map screens

	/** redraws everything up to progress (0..100) at once */
	protected abstract void seekTo(int progress);

	/** draws point index (1-based) at sliding step num (-1 = without steps) */
	protected abstract void updateView(int index, int num);

	protected abstract void drawStartMarker(TrackPoint p);

	protected abstract void drawEndMarker(TrackPoint p);

	protected abstract void drawStopPoint(TrackPoint p);

	protected abstract void showPopup(TrackPoint p, Bundle data, boolean animate);

	/** 0 normal, else satellite */
	protected abstract void switchMapType(int type);

	/** metres */
	protected abstract double getDistance(TrackPoint from, TrackPoint to);
}
