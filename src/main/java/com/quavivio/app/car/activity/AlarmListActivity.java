/*
 * Lists the account's alarms of the last seven days, counted back from when the screen is created,
 * newest first. This screen queries only once. A tap either opens the alarm on the map, through
 * the static helper of AlarmCategoryItemListActivity, or, in edit mode, adds the row to
 * selectedItems or removes it. editMode and tipView have package access for
 * AlarmListToggleClickListener, which the right button calls.
 */
package com.quavivio.app.car.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.quavivio.app.car.CarOnlineApp;
import com.quavivio.app.car.R;
import com.quavivio.app.car.adapter.AlarmCategoryItemListAdapter;
import com.quavivio.app.car.bean.AlarmCategoryItemListBean.AlarmCategoryItemData;
import com.quavivio.app.car.service.DeviceService;
import com.quavivio.app.framework.app.Result;
import com.quavivio.app.newbusiness.ui.base.BaseActivityY;
import com.quavivio.app.util.AppUtils;
import com.quavivio.app.util.MapPreferences;

import java.util.ArrayList;
import java.util.List;

/**
 * All alarms of the account (the push router's fallback, extra "FILTER"), newest first; tapping
 * one opens it on the map. The right button toggles edit mode (AlarmListToggleClickListener).
 */
public class AlarmListActivity extends BaseActivityY implements DeviceService.ResultCallback,
		AlarmCategoryItemListAdapter.OnAlarmClickListener {
	AlarmCategoryItemListAdapter adapter;
	boolean editMode;
	/**
	 * Rows ticked in edit mode. Each tap toggles a row, so a row is in the list at most once.
	 */
	List<AlarmCategoryItemData> selectedItems = new ArrayList<>();
	TextView tipView;
	private DeviceService alarmService;
	/**
	 * Stays -1 until the query is sent; callback accepts only the answer with this id.
	 */
	private int queryRequestId = -1;
	private TextView emptyView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_alarm_list);
		((TextView) findViewById(R.id.title_text)).setText(R.string.alarm);
		ImageButton leftButton = (ImageButton) findViewById(R.id.left_button);
		leftButton.setVisibility(View.VISIBLE);
		leftButton.setOnClickListener(v -> finish());
		TextView rightText = (TextView) findViewById(R.id.right_tv);
		rightText.setVisibility(View.VISIBLE);
		rightText.setText(R.string.edit);
		rightText.setOnClickListener(new AlarmListToggleClickListener(this));
		tipView = (TextView) findViewById(R.id.alarm_tip);
		emptyView = (TextView) findViewById(R.id.alarm_empty);
		RecyclerView recyclerView = (RecyclerView) findViewById(R.id.alarm_recycler);
		recyclerView.setLayoutManager(new LinearLayoutManager(this));
		adapter = new AlarmCategoryItemListAdapter(this);
		adapter.setOnAlarmClickListener(this);
		recyclerView.setAdapter(adapter);
		alarmService = DeviceService.getInstance(this);
		alarmService.registerCallback(this);
		long now = System.currentTimeMillis() / 1000;
		// The token comes from AppUtils.getToken() here, unlike the category screens. The window
		// is 604,800 seconds, ending at the current time in seconds.
		queryRequestId = alarmService.queryAlarm(hashCode(), AppUtils.getToken(), CarOnlineApp.sAccount, 0L,
				now - 7 * 24 * 3600, now, MapPreferences.mapName);
	}

	@Override
	public void onAlarmClick(AlarmCategoryItemData item) {
		if (editMode) {
			// remove returns false when the row was not selected, and then it is added. Two taps
			// on the same row leave it unselected.
			if (!selectedItems.remove(item)) {
				selectedItems.add(item);
			}
		} else {
			AlarmCategoryItemListActivity.openAlarm(this, item);
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	public void callback(int requestId, Result result) {
		if (requestId != queryRequestId) {
			return;
		}
		// Status 1 replaces all rows and toggles the empty text. -10 shows a network toast, and
		// any other status is ignored.
		if (result.statusCode == 1) {
			adapter.setData((List<AlarmCategoryItemData>) result.mResult);
			emptyView.setVisibility(adapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
		} else if (result.statusCode == -10) {
			Toast.makeText(this, R.string.network_error, Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	protected void onDestroy() {
		alarmService.unregisterCallback(this);
		super.onDestroy();
	}
}
