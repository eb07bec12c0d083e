/*
 * Shows the alarms of one type, for the whole account or for one device, and opens a tapped alarm
 * on the map screen that matches the map preference. onCreate sends a single query and keeps its
 * request id in queryCall. callback accepts only the answer with that id and fills the adapter.
 * The right button has two taps: the first switches the rows into tick mode, and the second
 * collects the devices of the ticked rows and hands them to AlarmQueryClickListener. alarmScreen
 * and openAlarm are static so AlarmListActivity can open alarms the same way.
 */
package com.quavivio.app.car.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.quavivio.app.car.CarOnlineApp;
import com.quavivio.app.car.R;
import com.quavivio.app.car.activity.alarm.BAlarmLocationActivity;
import com.quavivio.app.car.adapter.AlarmCategoryItemListAdapter;
import com.quavivio.app.car.bean.AlarmCategoryItemListBean.AlarmCategoryItemData;
import com.quavivio.app.car.service.DeviceService;
import com.quavivio.app.framework.app.Result;
import com.quavivio.app.newbusiness.ui.base.BaseActivityY;
import com.quavivio.app.util.MapPreferences;

import java.util.ArrayList;
import java.util.List;

/**
 * The alarms of one type (extra "ALARM_TYPE") of the account or of one device (extra "IMEI"),
 * newest first; tapping one opens it on the map. The right button selects devices to query
 * (AlarmQueryClickListener).
 */
public class AlarmCategoryItemListActivity extends BaseActivityY implements DeviceService.ResultCallback,
		AlarmCategoryItemListAdapter.OnAlarmClickListener {
	DeviceService alarmService;
	AlarmCategoryItemListAdapter adapter;
	String alarmType;
	String deviceId;
	boolean multiSelect;
	/**
	 * Holds -1 until the query is sent, then the id returned by queryAlarm. It is replaced only
	 * here, so callback can drop every other result.
	 */
	int queryCall = -1;
	private TextView emptyView;

	/** the alarm map screen of the chosen map (as the push router picks it) */
	static Class<?> alarmScreen(Context context) {
		// Preference 3 selects G, 2 selects T and 1 selects AMap. Any other value, including 0,
		// falls through to the B screen.
		int mapType = MapPreferences.getInstance(context).getMapPreference();
		if (mapType == 3) {
			return GAlarmLocationActivity.class;
		} else if (mapType == 2) {
			return TAlarmLocationActivity.class;
		} else if (mapType == 1) {
			return AMapAlarmLocationActivity.class;
		}
		return BAlarmLocationActivity.class;
	}

	static void openAlarm(Context context, AlarmCategoryItemData item) {
		Intent intent = new Intent(context, alarmScreen(context));
		// The screen receives the row converted with toAlarm, not the list bean itself.
		intent.putExtra("ALARM", item.toAlarm());
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_alarm_list);
		alarmType = getIntent().getStringExtra("ALARM_TYPE");
		deviceId = getIntent().getStringExtra("IMEI");
		((TextView) findViewById(R.id.title_text)).setText(alarmType == null ? getString(R.string.alarm) : alarmType);
		ImageButton leftButton = (ImageButton) findViewById(R.id.left_button);
		leftButton.setVisibility(View.VISIBLE);
		leftButton.setOnClickListener(v -> finish());
		TextView rightText = (TextView) findViewById(R.id.right_tv);
		rightText.setVisibility(View.VISIBLE);
		rightText.setText(R.string.alarm_select_query);
		rightText.setOnClickListener(v -> showQueryDialog());
		emptyView = (TextView) findViewById(R.id.alarm_empty);
		RecyclerView recyclerView = (RecyclerView) findViewById(R.id.alarm_recycler);
		recyclerView.setLayoutManager(new LinearLayoutManager(this));
		adapter = new AlarmCategoryItemListAdapter(this);
		adapter.setOnAlarmClickListener(this);
		recyclerView.setAdapter(adapter);
		alarmService = DeviceService.getInstance(this);
		alarmService.registerCallback(this);
		// deviceId may be null when the screen is opened for the account. The answer arrives later
		// through callback, matched by the returned id.
		queryCall = alarmService.queryAlarm(hashCode(), CarOnlineApp.sToken.access_token, alarmType, CarOnlineApp.sAccount, deviceId,
				new ArrayList<String>(), 0L, "false", getSortType());
	}

	String getSortType() {
		return "desc";
	}

	/** Select mode: tick alarms, then query again for the devices of the ticked ones. */
	private void showQueryDialog() {
		// The flag is flipped before anything else. Entering tick mode only shows the check boxes;
		// only the tap that leaves tick mode runs the collection below.
		multiSelect = !multiSelect;
		adapter.setSelectMode(multiSelect);
		if (multiSelect) {
			return;
		}
		ArrayList<String> selected = new ArrayList<>();
		ArrayList<String> all = new ArrayList<>();
		// Both lists skip repeated IMEIs. Example: rows with IMEIs a, b, a where the first and
		// third are ticked give all = [a, b] and selected = [a].
		for (AlarmCategoryItemData item : adapter.getData()) {
			if (!all.contains(item.getImei())) {
				all.add(item.getImei());
			}
			if (item.isSelected() && !selected.contains(item.getImei())) {
				selected.add(item.getImei());
			}
		}
		// out of select mode the query asks for the ticked devices (none ticked: all), from the newest
		Dialog dialog = new Dialog(this);
		// The listener is called directly with a null view instead of waiting for a click.
		new AlarmQueryClickListener(this, dialog, selected, all).onClick(null);
	}

	@Override
	public void onAlarmClick(AlarmCategoryItemData item) {
		openAlarm(this, item);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void callback(int requestId, Result result) {
		// Results of other requests on the shared service, and of any older query, are ignored
		// here.
		if (requestId != queryCall) {
			return;
		}
		// Status 1 replaces the rows and shows the empty text when there are none. Status -10
		// shows a network toast. Any other status leaves the screen as it was.
		if (result.statusCode == 1) {
			adapter.setData((List<AlarmCategoryItemData>) result.mResult);
			emptyView.setVisibility(adapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
		} else if (result.statusCode == -10) {
			Toast.makeText(this, R.string.network_error, Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	protected void onDestroy() {
		// Unregistering before super ends delivery of results into views that are being torn down.
		alarmService.unregisterCallback(this);
		super.onDestroy();
	}
}
