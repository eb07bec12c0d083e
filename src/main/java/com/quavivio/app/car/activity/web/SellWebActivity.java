/*
 * Points the command-list web screen at the sell page. The address is set before the parent's
 * creation runs; then the top bar is hidden and encoded query parameters are built from the
 * currently clicked device.
 */
package com.quavivio.app.car.activity.web;

import android.os.Bundle;
import android.view.View;

import com.quavivio.app.car.CarOnlineApp;
import com.quavivio.app.car.activity.CommandListWebActivity;
import com.quavivio.app.car.adapter.MineListAdapter;
import com.quavivio.app.car.bean.DeviceInfo;
import com.quavivio.app.car.bean.MineBean;
import com.quavivio.app.framework.app.WebViewCallback;
import com.quavivio.app.newbusiness.ui.base.BaseActivityY;
import com.quavivio.app.util.ActivityUtil;
import com.quavivio.app.util.ServerUrls;

public class SellWebActivity extends CommandListWebActivity implements WebViewCallback, MineListAdapter.OnMineItemClickListener {

	@Override
	public void onPageRefresh() {
	}

	@Override
	public void onRetry() {
	}

	@Override
	public void onWebReady() {
	}

	@Override
	protected void showErrorState() {
		retryLayout.setVisibility(View.VISIBLE);
	}

	@Override
	public void onMineItemClick(MineListAdapter.BaseHolder holder, MineBean bean) {
	}

	@Override
	public void onTabSelected(int position) {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Set before super.onCreate, so the field already holds the sell address while the
		// parent's creation code runs.
		url = ServerUrls.getSellUrl();
		System.out.println("SellWebActivity.onCreate requestUrl: " + url);
		super.onCreate(savedInstanceState);
		topBar.setVisibility(View.GONE);
		com.quavivio.app.car.bean.Device currentDevice = CarOnlineApp.clickDevice;
		int uiId = BaseActivityY.ManualCustomerModule.SELL.getIndex();
		// With no clicked device the imei part is empty. For a module index of 3 that gives
		// "imei=&module=3&hiddenBack=1"; otherwise the device's imei fills the gap.
		String templateQuery = "imei=" + (currentDevice !=null ? currentDevice.getImei() : "") + "&module=" + uiId + "&hiddenBack=1";
		queryParams = ActivityUtil.encodeParams(templateQuery);
	}

}
