package com.quavivio.app.car.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.quavivio.app.car.CarOnlineApp;
import com.quavivio.app.car.R;
import com.quavivio.app.car.bean.AreaFence;
import com.quavivio.app.car.bean.Device;
import com.quavivio.app.car.bean.DeviceInfo;
import com.quavivio.app.car.service.DeviceService;
import com.quavivio.app.framework.app.Result;
import com.quavivio.app.newbusiness.ui.base.BaseActivityY;

/**
 * Picks the province of a device's area alarm (extras "device" from the device settings or
 * "device_data", a DeviceInfo, from the alarm types screen; "areaFence", "isFromItem") and
 * switches the area alarm on for it; the result carries the area fence as "areaFence".
 */
public class AreaSelectActivity extends BaseActivityY implements DeviceService.ResultCallback {
	private String imei;
	private AreaFence areaFence;
	private DeviceService serverApi;
	private int requestId = -1;
	private String picked;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_area_select);
		Device device = (Device) getIntent().getSerializableExtra("device");
		imei = device != null ? device.imei : ((DeviceInfo) getIntent().getSerializableExtra("device_data")).imei;
		areaFence = (AreaFence) getIntent().getSerializableExtra("areaFence");
		((TextView) findViewById(R.id.title_text)).setText(R.string.area_select);
		ImageButton leftButton = (ImageButton) findViewById(R.id.left_button);
		leftButton.setVisibility(View.VISIBLE);
		leftButton.setOnClickListener(v -> finish());
		serverApi = DeviceService.getInstance(this);
		serverApi.registerCallback(this);
		final String[] provinces = getResources().getStringArray(R.array.area_provinces);
		ListView listView = (ListView) findViewById(R.id.area_list);
		listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, provinces));
		listView.setOnItemClickListener((parent, view, position, id) -> {
			picked = provinces[position];
			// a new area is named by its province until the server gives it an id
			String areaId = areaFence != null && areaFence.id != null ? areaFence.id : picked;
			requestId = serverApi.setAreaAlarm(hashCode(), imei, areaId + "|" + picked, true, CarOnlineApp.sAccount,
					CarOnlineApp.sToken.access_token);
			showLoading();
		});
	}

	@Override
	public void callback(int id, Result result) {
		if (id != requestId) {
			return;
		}
		hideLoading();
		if (result.statusCode == 1) {
			if (areaFence == null) {
				areaFence = new AreaFence();
			}
			areaFence.id = areaFence.id == null ? picked : areaFence.id;
			areaFence.province = picked;
			areaFence.city = "";
			areaFence.district = "";
			areaFence.flag = true;
			Intent data = new Intent();
			data.putExtra("areaFence", areaFence);
			setResult(RESULT_OK, data);
			finish();
		} else {
			Toast.makeText(this, R.string.request_set_fail, Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	protected void onDestroy() {
		serverApi.unregisterCallback(this);
		super.onDestroy();
	}
}
