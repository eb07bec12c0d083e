/*
 * Shows the alarms of the account or of one device grouped by type, using AlarmTypeCountAdapter.
 * onCreate fixes a seven-day window in seconds and sends the first query. It listens for pushed
 * messages and attaches scroll and drag helpers, and these call back into onListScrolled,
 * onScrollIdle and query. pendingQuery always holds the id of the latest query, so only its answer
 * reaches the adapter. Tapping a type opens AlarmCategoryItemListActivity with that type and the
 * same IMEI.
 */
package com.quavivio.app.car.activity;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.quavivio.app.car.CarOnlineApp;
import com.quavivio.app.car.R;
import com.quavivio.app.car.bean.AlarmCategoryItemListBean.AlarmCategoryItemData;
import com.quavivio.app.car.service.DeviceService;
import com.quavivio.app.framework.app.Result;
import com.quavivio.app.newbusiness.ui.base.BaseActivityY;
import com.quavivio.app.util.MapPreferences;

import java.util.ArrayList;
import java.util.List;

/**
 * The account's alarms of the last week by type (extra "FILTER" user or dev, "IMEI" for dev); a
 * new pushed message (AlarmMessageReceiver) queries again.
 */
public class AlarmCategoryListActivity extends BaseActivityY implements DeviceService.ResultCallback,
		AlarmTypeCountAdapter.OnTypeClickListener {
	DeviceService alarmService;
	long startTime;
	long endTime;
	/**
	 * Set to -1 before the first query; every query() overwrites it, so an earlier answer that
	 * arrives late is ignored.
	 */
	int pendingQuery = -1;
	private String imei;
	private AlarmTypeCountAdapter adapter;
	private TextView tipView;
	private TextView emptyView;
	private RecyclerView recyclerView;
	private AlarmMessageReceiver messageReceiver;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_alarm_list);
		imei = getIntent().getStringExtra("IMEI");
		((TextView) findViewById(R.id.title_text)).setText(R.string.alarm);
		ImageButton leftButton = (ImageButton) findViewById(R.id.left_button);
		leftButton.setVisibility(View.VISIBLE);
		leftButton.setOnClickListener(v -> finish());
		tipView = (TextView) findViewById(R.id.alarm_tip);
		emptyView = (TextView) findViewById(R.id.alarm_empty);
		recyclerView = (RecyclerView) findViewById(R.id.alarm_recycler);
		recyclerView.setLayoutManager(new LinearLayoutManager(this));
		adapter = new AlarmTypeCountAdapter(this, this);
		recyclerView.setAdapter(adapter);
		recyclerView.addOnScrollListener(new AlarmCategoryScrollListener(this));
		new ItemTouchHelper(new AlarmCategoryDragAdapter(this)).attachToRecyclerView(recyclerView);
		alarmService = DeviceService.getInstance(this);
		alarmService.registerCallback(this);
		// Times are Unix seconds. Example: endTime 1,000,000 gives startTime 1,000,000 − 604,800 =
		// 395,200.
		endTime = System.currentTimeMillis() / 1000;
		startTime = endTime - 7 * 24 * 3600;
		query();
		// GPNSIntentService broadcasts a pushed message to all
		messageReceiver = new AlarmMessageReceiver(this);
		IntentFilter filter = new IntentFilter("com.garroria.car.gpns.intent.MESSAGE_RECEIVED");
		// Android 13 added the exported flag. RECEIVER_NOT_EXPORTED keeps broadcasts from other
		// apps out of this receiver.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(messageReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(messageReceiver, filter);
		}
		// the phone of the account (or device) is fetched once for the alarm calls
		recyclerView.post(new AlarmCategoryLoginCheckRunnable(this));
	}

	private void query() {
		// Only the account query takes the time window and the map name. The device query sends
		// neither, so for one IMEI the window does not limit the result.
		if (imei == null) {
			pendingQuery = alarmService.queryAlarm(hashCode(), CarOnlineApp.sToken.access_token, CarOnlineApp.sAccount, 0L, startTime, endTime,
					MapPreferences.mapName);
		} else {
			pendingQuery = alarmService.queryAlarm(hashCode(), CarOnlineApp.sToken.access_token, null, CarOnlineApp.sAccount, imei,
					new ArrayList<String>(), 0L, "false", "desc");
		}
	}

	/** The tip goes away once the list moves. */
	void onListScrolled() {
		tipView.setVisibility(View.GONE);
	}

	/** A drag starts: the newest alarms are fetched again when the list is at its top. */
	void onScrollIdle() {
		// canScrollVertically(-1) is false only at the top of the list. Only endTime moves, so the
		// account window then runs from the start fixed in onCreate up to now.
		if (!recyclerView.canScrollVertically(-1)) {
			endTime = System.currentTimeMillis() / 1000;
			query();
		}
	}

	@Override
	public void onTypeClick(String alarmType) {
		Intent intent = new Intent(this, AlarmCategoryItemListActivity.class);
		intent.putExtra("ALARM_TYPE", alarmType);
		intent.putExtra("IMEI", imei);
		startActivity(intent);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void callback(int requestId, Result result) {
		// Only the answer to the most recent query is used, so a slow older answer cannot
		// overwrite newer counts.
		if (requestId != pendingQuery) {
			return;
		}
		if (result.statusCode == 1) {
			List<AlarmCategoryItemData> alarms = (List<AlarmCategoryItemData>) result.mResult;
			adapter.setAlarms(alarms);
			// The empty text follows the number of type rows, which is zero when the list is null
			// or empty.
			emptyView.setVisibility(adapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
		} else if (result.statusCode == -10) {
			Toast.makeText(this, R.string.network_error, Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	protected void onDestroy() {
		// The receiver is unregistered first, so a push arriving during teardown cannot start a
		// query.
		unregisterReceiver(messageReceiver);
		alarmService.unregisterCallback(this);
		super.onDestroy();
	}
}
