/*
 * Builds the four-tab main screen, where each tab hosts its own activity, and switches tabs from a
 * separate radio group rather than from the tab indicators. onCreate registers the tabs under the
 * tags ONE to FOUR and opens the tab chosen by CarOnlineApp.tabIndex. It then attaches the
 * checked-change listener and sets whether the tab buttons can be clicked, based on the current
 * device's state. The host, the radio group and this instance are kept in static fields, so they
 * outlive any one activity. isSpecialMode is set when the screen opens on index 2 and cleared on
 * destroy or when tab a, b or d is chosen.
 */
package com.quavivio.app.car.tbhost;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.quavivio.app.car.CarOnlineApp;
import com.quavivio.app.car.DeviceHolder;
import com.quavivio.app.car.R;
import com.quavivio.app.car.activity.GHistoryActivity;
import com.quavivio.app.car.activity.GTrackActivity;

/**
 * 创建主界面的四个Tab，并监听选中切换
 */
public class TbMainActivity extends TabActivity implements
		RadioGroup.OnCheckedChangeListener {
	/**
	 * 以第三个Tab启动时为true，切换到其他Tab或销毁时复位
	 */
	public static boolean isSpecialMode = false;
	public static TbMainActivity instance = null;
	/**
	 * Static, so it keeps pointing at the radio group of the most recently created instance until
	 * another onCreate or the setter replaces it.
	 */
	private static RadioGroup tabRadioGroup;
	
	public static RadioGroup getTabRadioGroup() {
		return tabRadioGroup;
	}

	public static void setTabRadioGroup(RadioGroup tabRadioGroup) {
		TbMainActivity.tabRadioGroup = tabRadioGroup;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.new_tbhost);
		if (CarOnlineApp.tabIndex == 2) {
			isSpecialMode = true;
		}
		tabRadioGroup = (RadioGroup) findViewById(R.id.tabs_rg);
		// Stored in the shared holder; selectTab and onCheckedChanged read the host back from
		// there.
		TabHostHolder.tabHost = getTabHost();
		
		instance = this;

		getIntent();
		// These tags must match the strings used in selectTab and onCheckedChanged, or switching
		// tabs by tag will not find the tab.
		TabHostHolder.tabHost.addTab(TabHostHolder.tabHost.newTabSpec("ONE")
				.setIndicator("ONE").setContent(
						new Intent(TbMainActivity.this,
								TabHostMsgActivity.class)));
		TabHostHolder.tabHost.addTab(TabHostHolder.tabHost.newTabSpec("TWO")
				.setIndicator("TWO").setContent(
						new Intent(TbMainActivity.this, GTrackActivity.class)));
		TabHostHolder.tabHost.addTab(TabHostHolder.tabHost.newTabSpec("THREE")
				.setIndicator("THREE").setContent(
						new Intent(TbMainActivity.this,
								GHistoryActivity.class)));
		TabHostHolder.tabHost.addTab(TabHostHolder.tabHost.newTabSpec("FOUR")
				.setIndicator("FOUR").setContent(
						new Intent(TbMainActivity.this,
								TabHostSettingActivity.class)));
		
		
		
		((RadioButton)tabRadioGroup.getChildAt(CarOnlineApp.tabIndex)).setChecked(true);
		// The radio button is checked before the listener is attached on the next line, so the
		// first selection does not go through onCheckedChanged. selectTab then opens the matching
		// tab directly.
		selectTab(CarOnlineApp.tabIndex);
		tabRadioGroup.setOnCheckedChangeListener(this);
		//无设备、无状态或设备状态为3、4时，Tab按钮为不可点击状态
		Button rbTrack = (Button)findViewById(R.id.tab_rb_a);
		Button rbLocation = (Button)findViewById(R.id.tab_rb_b);
		Button rbPlayBack = (Button)findViewById(R.id.tab_rb_c);
		Button rbSetting = (Button)findViewById(R.id.tab_rb_d);
		// The null checks short-circuit in order, so getState() is only called once both the
		// device and its state exist. Clickability is set only here, at creation.
		if(DeviceHolder.currentDevice == null || DeviceHolder.currentDevice.state == null || DeviceHolder.currentDevice.state.getState() == 3 || DeviceHolder.currentDevice.state.getState() == 4){
			rbTrack.setClickable(false);
			rbLocation.setClickable(false);
			rbPlayBack.setClickable(false);
			rbSetting.setClickable(false);
		}
		else
		{
			rbTrack.setClickable(true);
			rbLocation.setClickable(true);
			rbPlayBack.setClickable(true);
			rbSetting.setClickable(true);

		}
		
		
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// 重写之后不再保存Activity的状态
	}

	/**
	 * Maps a tab position to its tag, for example 2 to THREE; any value outside 0 to 3 falls back
	 * to ONE.
	 */
	private void selectTab(int index) {
		switch (index) {
		case 0:
			TabHostHolder.tabHost.setCurrentTabByTag("ONE");
			break;
		case 1:
			TabHostHolder.tabHost.setCurrentTabByTag("TWO");
			break;
		case 2:
			TabHostHolder.tabHost.setCurrentTabByTag("THREE");
			break;
		case 3:
			TabHostHolder.tabHost.setCurrentTabByTag("FOUR");
			break;
		default:
			TabHostHolder.tabHost.setCurrentTabByTag("ONE");
			break;
		}

	}

	@Override
	public void onContentChanged() {
		super.onContentChanged();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The flag is static, so it has to be reset here or it would carry over to the next
		// instance.
		isSpecialMode = false;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Choosing tab_rb_c leaves isSpecialMode unchanged, so a mode set at launch survives
		// reselecting THREE. Ids not listed are ignored.
		switch(checkedId){
		case R.id.tab_rb_a:
			isSpecialMode = false;
			TabHostHolder.tabHost.setCurrentTabByTag("ONE");
			break;
		case R.id.tab_rb_b:
			isSpecialMode = false;
			TabHostHolder.tabHost.setCurrentTabByTag("TWO");
			break;
		case R.id.tab_rb_c:
			TabHostHolder.tabHost.setCurrentTabByTag("THREE");
			break;
		case R.id.tab_rb_d:
			isSpecialMode = false;
			TabHostHolder.tabHost.setCurrentTabByTag("FOUR");
			break;
		}
		
	}
}
