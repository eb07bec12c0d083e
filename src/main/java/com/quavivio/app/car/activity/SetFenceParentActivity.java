/*
 * Holds the map-independent state of the fence editor and leaves the map to subclasses through
 * five abstract methods and its protected fields. Start-up reads the device and any fence from the
 * intent, restores the last radius from preferences and, when no fence was passed, queries the
 * server; QueryFenceSubscriber, AddFenceSubscriber and SwitchFenceSubscriber receive the replies.
 * A save is a two-step call: saveFence marks a save in progress and prepares editFence, then the
 * subclass ends it with submitFence or cancelSave.
 */
package com.quavivio.app.car.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.quavivio.app.car.CarOnlineApp;
import com.quavivio.app.car.R;
import com.quavivio.app.car.RequestParams;
import com.quavivio.app.car.bean.DeviceInfo;
import com.quavivio.app.car.bean.Fence;
import com.quavivio.app.newbusiness.data.ApiClient;
import com.quavivio.app.newbusiness.data.RxSchedulers;
import com.quavivio.app.newbusiness.ui.base.BaseActivityY;
import com.quavivio.app.util.MapPreferences;
import com.quavivio.app.framework.util.PreferenceUtils;

/**
 * The e-fence editor without its map: the device (extra "device_data") and its fence (extra "FENCE",
 * or read from the server), circle or polygon mode, the radius bar, save, redraw, zoom and the
 * fence switch. A map subclass draws the shapes; in circle mode this class draws the circle of
 * radiusPixels over the map centre.
 */
public abstract class SetFenceParentActivity extends BaseActivityY implements View.OnClickListener {
	protected DeviceInfo device;
	/** the device's fence as the server has it (an empty id means none yet) */
	protected Fence fence;
	/** the fence being saved */
	protected Fence editFence = new Fence();
	/**
	 * Default 200, replaced by the saved preference in onCreate and by a circular fence's radius
	 * in showFence.
	 */
	protected int fenceRadius = 200;
	/**
	 * Never set in this class; refreshCircle sizes the circle view to twice this value.
	 */
	protected float radiusPixels;
	protected int mapWidth;
	protected int mapHeight;
	/**
	 * Starts at -1; this class only declares it.
	 */
	protected float lastZoom = -1;
	protected boolean isCircleMode = true;

	protected RelativeLayout mapContainer;
	protected SeekBar radiusSeekBar;
	protected TextView radiusText;
	protected View circleView;
	protected ImageButton zoomInButton;
	protected ImageButton zoomOutButton;
	protected Button circleButton;
	protected Button polygonButton;
	protected Button saveButton;
	protected Button resetButton;
	protected ToggleButton switchButton;
	/**
	 * Keeps a second saveFence from starting while one is in progress; submitFence and cancelSave
	 * clear it.
	 */
	private boolean saving;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_set_fence);
		device = (DeviceInfo) getIntent().getSerializableExtra("device_data");
		fence = (Fence) getIntent().getSerializableExtra("FENCE");
		// Replaces the field default of 200 with the saved radius when one exists.
		fenceRadius = PreferenceUtils.getInt(MapPreferences.KEY_FENCE_RADIUS, 200);

		((TextView) findViewById(R.id.title_text)).setText(R.string.set_fence);
		ImageButton leftButton = (ImageButton) findViewById(R.id.left_button);
		leftButton.setVisibility(View.VISIBLE);
		leftButton.setOnClickListener(this);
		mapContainer = (RelativeLayout) findViewById(R.id.fence_map_layout);
		circleView = findViewById(R.id.fence_circle);
		radiusText = (TextView) findViewById(R.id.fence_radius_text);
		radiusSeekBar = (SeekBar) findViewById(R.id.fence_radius_seekbar);
		// Bar position maps to radius as radius / 100 - 2, so 200 and 250 are position 0 and 500
		// is position 3; the refreshRadiusView(true) call below sets it again with a floor of 0.
		radiusSeekBar.setProgress(fenceRadius / 100 - 2);
		radiusSeekBar.setOnSeekBarChangeListener(new FenceRadiusSeekListener(this));
		zoomInButton = (ImageButton) findViewById(R.id.fence_zoom_in);
		zoomOutButton = (ImageButton) findViewById(R.id.fence_zoom_out);
		circleButton = (Button) findViewById(R.id.fence_circle_mode);
		polygonButton = (Button) findViewById(R.id.fence_polygon_mode);
		saveButton = (Button) findViewById(R.id.fence_save);
		resetButton = (Button) findViewById(R.id.fence_reset);
		switchButton = (ToggleButton) findViewById(R.id.fence_switch);
		// One click handler serves all these controls, so onClick must match each of their ids.
		for (View v : new View[]{zoomInButton, zoomOutButton, circleButton, polygonButton, saveButton, resetButton, switchButton}) {
			v.setOnClickListener(this);
		}
		refreshRadiusView(true);
		// A fence from the intent skips the server query, and only its switch is shown here; its
		// radius is not applied the way showFence applies it.
		if (fence == null) {
			queryFence();
		} else {
			updateSwitchState(fence.validateFlag);
		}
	}

	/** Reads the device's fence from the server (QueryFenceSubscriber shows it). */
	protected void queryFence() {
		showProgress(getString(R.string.please_wait));
		// Uses the token and account already held in CarOnlineApp and the current map's name.
		addDisposable(ApiClient.getApi().getFence(RequestParams.getInstance().getRequestParams(), CarOnlineApp.sToken.access_token,
				device.imei, CarOnlineApp.sAccount, MapPreferences.mapName)
				.compose(RxSchedulers.applySchedulers())
				.subscribeWith(new QueryFenceSubscriber(this)));
	}

	/** Shows the fence's switch and radius; the subclass draws its shape. */
	protected void showFence() {
		if (fence == null) {
			return;
		}
		updateSwitchState(fence.validateFlag);
		// Only a circular fence with a positive radius moves the bar and text; polygons and a zero
		// radius keep the current value.
		if (fence.shapeType == Fence.CIRCLE && fence.radius > 0) {
			fenceRadius = fence.radius;
			refreshRadiusView(true);
		}
	}

	/** The radius text, and the bar when fromFence. */
	protected void refreshRadiusView(boolean fromFence) {
		if (fromFence) {
			// Math.max keeps the position at 0 or above: a radius of 150 would give -1 and shows
			// position 0 instead.
			radiusSeekBar.setProgress(Math.max(0, fenceRadius / 100 - 2));
		}
		radiusText.setText(getString(R.string.fence_radius_value, fenceRadius));
	}

	/** Draws the circle of radiusPixels over the map centre (circle mode only). */
	protected void refreshCircle(boolean showlatlng) {
		ViewGroup.LayoutParams lp = circleView.getLayoutParams();
		// The view is a square twice the radius, cast after doubling: radiusPixels 80.5 gives 161
		// px per side.
		lp.width = (int) (radiusPixels * 2);
		lp.height = (int) (radiusPixels * 2);
		circleView.setLayoutParams(lp);
		// Visibility follows the current mode, so calling this in polygon mode keeps the circle
		// hidden.
		circleView.setVisibility(isCircleMode ? View.VISIBLE : View.GONE);
	}

	/** Starts a save; the subclass builds the shape and calls submitFence or cancelSave. */
	protected void saveFence() {
		saving = true;
		editFence = new Fence();
		// Takes the existing fence's id; an empty id is stored when there is no fence.
		editFence.id = fence != null ? fence.id : "";
	}

	protected void cancelSave() {
		saving = false;
	}

	/** Sends the fence (shapeType 1 circle "lat,lng,radius", 2 polygon "lng,lat;...") switched on. */
	protected void submitFence(String shapeParam, int shapeType) {
		showProgress(getString(R.string.please_wait));
		// The fence is always sent switched on, whatever the switch currently shows.
		addDisposable(ApiClient.getApi().setFence(RequestParams.getInstance().getRequestParams(), CarOnlineApp.sToken.access_token,
				device.imei, shapeType, shapeParam, Fence.SWITCH_ON, CarOnlineApp.sAccount, MapPreferences.mapName)
				.compose(RxSchedulers.applySchedulers())
				.subscribeWith(new AddFenceSubscriber(this)));
		// Cleared right after subscribing, before any reply, so the save button accepts a new save
		// while this request is in flight.
		saving = false;
	}

	protected void switchFence() {
		// Without a saved fence the switch is forced back off and the user is told to set a fence
		// first.
		if (fence == null || android.text.TextUtils.isEmpty(fence.id)) {
			updateSwitchState(Fence.SWITCH_OFF);
			showToast(getString(R.string.set_fence_first));
			return;
		}
		// Flips the server's flag: 1 becomes 0 and any other value becomes 1; fence.validateFlag
		// itself is not changed here.
		int flag = fence.validateFlag == 1 ? 0 : 1;
		addDisposable(ApiClient.getApi().switchFence(RequestParams.getInstance().getRequestParams(), CarOnlineApp.sToken.access_token,
				device.imei, fence.id, flag, CarOnlineApp.sAccount, MapPreferences.mapName)
				.compose(RxSchedulers.applySchedulers())
				.subscribeWith(new SwitchFenceSubscriber(this)));
	}

	protected void updateSwitchState(int validateFlag) {
		// Only SWITCH_ON checks the switch; any other value unchecks it.
		switchButton.setChecked(validateFlag == Fence.SWITCH_ON);
	}

	protected void showErrorMessage(String message) {
		showMessage(message);
	}

	protected void switchToCircle() {
		isCircleMode = true;
		circleButton.setSelected(true);
		polygonButton.setSelected(false);
		radiusSeekBar.setEnabled(true);
		circleView.setVisibility(View.VISIBLE);
	}

	protected void switchToPolygon() {
		// Polygon mode disables the radius bar and hides the circle; fenceRadius keeps its value
		// for a later switch back.
		isCircleMode = false;
		circleButton.setSelected(false);
		polygonButton.setSelected(true);
		radiusSeekBar.setEnabled(false);
		circleView.setVisibility(View.GONE);
	}

	protected abstract void zoomToFence(boolean showlatlng);

	protected abstract void moveMapTo(double lat, double lng);

	protected abstract void zoomIn();

	protected abstract void zoomOut();

	protected abstract void resetFence();

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.left_button) {
			finish();
		} else if (id == R.id.fence_zoom_in) {
			zoomIn();
		} else if (id == R.id.fence_zoom_out) {
			zoomOut();
		} else if (id == R.id.fence_circle_mode) {
			switchToCircle();
		} else if (id == R.id.fence_polygon_mode) {
			switchToPolygon();
		} else if (id == R.id.fence_save) {
			// A tap while a save is in progress does nothing.
			if (!saving) {
				saveFence();
			}
		} else if (id == R.id.fence_reset) {
			resetFence();
		} else if (id == R.id.fence_switch) {
			switchFence();
		}
	}
}
