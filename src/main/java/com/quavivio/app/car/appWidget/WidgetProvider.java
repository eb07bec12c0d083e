/*
 * Runs a home-screen widget that lists devices. onUpdate wires every button and the list to
 * broadcasts aimed back at this provider. onReceive turns each broadcast into an analytics event
 * plus a page move, an activity launch, a request to WidgetUpdateStateService or a change in which
 * views are visible. APPWIDGET_UPDATE broadcasts carry an integer "type" that chooses between the
 * login tip, a status message and the data panel. Device data comes from the DeviceRepository
 * singleton, and the page position is the static AppConstants.currentVersionCode, so every widget
 * instance and every receiver call share the same position.
 */
package com.quavivio.app.car.appWidget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.quavivio.app.car.AppConstants;
import com.quavivio.app.car.CarOnlineApp;
import com.quavivio.app.car.DeviceRepository;
import com.quavivio.app.car.R;
import com.quavivio.app.car.activity.BootActivity;
import com.quavivio.app.car.activity.TabActionActivity;
import com.quavivio.app.car.bean.Device;
import com.quavivio.app.util.MapPreferences;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

public class WidgetProvider extends AppWidgetProvider {
	/**
	 * Fetched from the singleton for each provider object. A receiver object lasts only for one
	 * broadcast, so values that must persist live in the repository or in static fields instead.
	 */
	private DeviceRepository deviceData = DeviceRepository.getInstance();
	public int lastAction = 0;
	public int lastState = 0;


	/**
	 * Runs each time one or more widget instances are removed. It only records an analytics event
	 * and leaves the services running, because onDisabled stops them.
	 */
	@Override
	public void onDeleted(Context context, int[] appWidgetIds) {
		super.onDeleted(context, appWidgetIds);
		
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("ev_function", "删除桌面小窗口控件");
		MobclickAgent.onEvent(context, "ev_function", map);
	}
	
	@Override
	public void onDisabled(Context context) {
		super.onDisabled(context);
		// 当最后一个该Widget删除是调用该方法
		
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("ev_function", "全部删除桌面小窗口控件");
		MobclickAgent.onEvent(context, "ev_function", map);
		
		Intent updateIntent = new Intent(context,
						WidgetUpdateStateService.class);
		// Runs once no instance remains and stops both services; onEnabled starts the update
		// service again when the first instance is added back.
		context.stopService(updateIntent);
		
		Intent serviceIntent = new Intent(context, AppWidgetCarOnlineAppService.class);
		context.stopService(serviceIntent);
	}
	@Override
	public void onEnabled(Context context) {
		super.onEnabled(context);
		// 当第一个该Widget创建时调用该方法

		HashMap<String, String> map = new HashMap<String, String>();
		map.put("ev_function", "添加桌面小窗口控件");
		MobclickAgent.onEvent(context, "ev_function", map);
		
		// The update service starts only when AppConstants.isWidgetAdded reports an added widget
		// of this class. startService can throw, for example when the app may not start services
		// from the background, and the failure is only printed.
		if (AppConstants.isWidgetAdded(context, WidgetProvider.class)) {
			Intent updateIntent = new Intent(context,
					WidgetUpdateStateService.class);
			try {
				context.startService(updateIntent);
			} catch (Exception e) {
				com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
			}
		}
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// super.onReceive first dispatches the standard widget actions to onUpdate, onEnabled,
		// onDisabled and onDeleted. The chain below still runs for every action, so standard
		// actions also reach the final else branch.
		super.onReceive(context, intent);

		// A null action makes the first equals call throw; the outer catch prints the exception
		// and the broadcast is dropped.
		try {

			ComponentName cn = new ComponentName(context,
					WidgetProvider.class);
			// A fresh RemoteViews is built per broadcast and applied with
			// partiallyUpdateAppWidget, so only the views changed on it are touched and the click
			// handlers set in onUpdate stay in place.
			RemoteViews remoteView = new RemoteViews(context.getPackageName(),
					R.layout.widget_main);
			AppWidgetManager wm = AppWidgetManager.getInstance(context);

			if (intent.getAction().equals("com.quavivio.app.car.appWidget.action.APPWIDGET_ITEM_CLICK")) {
				//点击条目进入设备界面
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("ev_function", "桌面小窗口条目点击");
				MobclickAgent.onEvent(context, "ev_function", map);

				// The device arrives in the fill-in extras merged into the mutable list template
				// set in onUpdate. A missing extra gives null, which startDeviceActivity ignores.
				Device device = (Device)intent.getSerializableExtra("device");		
				startDeviceActivity(context, device);
				
			} else if (intent.getAction().equals(
					"com.quavivio.app.car.appWidget.action.APPWIDGET_UPDATE")) {

				// type selects the widget state: -1 when the extra is absent, and that or any
				// value outside 0 to 8 matches no branch and changes nothing.
				int type = intent.getIntExtra("type", -1);

				// Type 0 shows the data panel, hides both tips and asks the list on every instance
				// to reload its data.
				if (type == 0) {
					remoteView.setViewVisibility(R.id.login_tips, View.GONE);
					remoteView.setViewVisibility(R.id.data_tips, View.GONE);
					remoteView.setViewVisibility(R.id.data_show_ll, View.VISIBLE);

					int[] appWidgetIds = wm.getAppWidgetIds(cn);
					wm.partiallyUpdateAppWidget(appWidgetIds, remoteView);
					wm.notifyAppWidgetViewDataChanged(appWidgetIds, R.id.car_info_lv);

				} else if (type == 1) {
					// Types 1 to 5 and 8 each show one message and hide the data panel. Type 1
					// uses login_tips, and the others put their string into data_tips.
					remoteView.setTextViewText(
							R.id.login_tips,
							context.getResources().getString(
									R.string.login_tips));
					remoteView.setViewVisibility(R.id.login_tips, View.VISIBLE);
					remoteView.setViewVisibility(R.id.data_tips, View.GONE);
					remoteView.setViewVisibility(R.id.data_show_ll, View.GONE);

					wm.partiallyUpdateAppWidget(wm.getAppWidgetIds(cn), remoteView);
				} else if (type == 2) {
					remoteView.setTextViewText(
							R.id.data_tips,
							context.getResources()
									.getString(R.string.logining));
					remoteView.setViewVisibility(R.id.login_tips, View.GONE);
					remoteView.setViewVisibility(R.id.data_tips, View.VISIBLE);
					remoteView.setViewVisibility(R.id.data_show_ll, View.GONE);
					wm.partiallyUpdateAppWidget(wm.getAppWidgetIds(cn), remoteView);
				} else if (type == 3) {
					remoteView.setTextViewText(
							R.id.data_tips,
							context.getResources().getString(R.string.no_data));
					remoteView.setViewVisibility(R.id.login_tips, View.GONE);
					remoteView.setViewVisibility(R.id.data_tips, View.VISIBLE);
					remoteView.setViewVisibility(R.id.data_show_ll, View.GONE);
					wm.partiallyUpdateAppWidget(wm.getAppWidgetIds(cn), remoteView);
				} else if (type == 4) {
					remoteView.setTextViewText(
							R.id.data_tips,
							context.getResources().getString(
									R.string.loading_set_fence_my));
					remoteView.setViewVisibility(R.id.login_tips, View.GONE);
					remoteView.setViewVisibility(R.id.data_tips, View.VISIBLE);
					remoteView.setViewVisibility(R.id.data_show_ll, View.GONE);
					wm.partiallyUpdateAppWidget(wm.getAppWidgetIds(cn), remoteView);
				} else if (type == 5) {
					remoteView.setTextViewText(
							R.id.data_tips,
							context.getResources().getString(
									R.string.network_error));
					remoteView.setViewVisibility(R.id.login_tips, View.GONE);
					remoteView.setViewVisibility(R.id.data_tips, View.VISIBLE);
					remoteView.setViewVisibility(R.id.data_show_ll, View.GONE);
					wm.partiallyUpdateAppWidget(wm.getAppWidgetIds(cn), remoteView);
				} else if(type == 6){//隐藏搜索与翻页按键
					// Types 6 and 7 only toggle the search and paging rows, leaving the tips and
					// the data panel as they were.
					remoteView.setViewVisibility(R.id.search_rl, View.GONE);
					remoteView.setViewVisibility(R.id.turn_rl, View.GONE);
					wm.partiallyUpdateAppWidget(wm.getAppWidgetIds(cn), remoteView);
				}else if(type == 7){
					remoteView.setViewVisibility(R.id.search_rl, View.VISIBLE);
					remoteView.setViewVisibility(R.id.turn_rl, View.VISIBLE);
					wm.partiallyUpdateAppWidget(wm.getAppWidgetIds(cn), remoteView);
				}else if(type == 8){//当设备数量超过限制时显示该提醒
					remoteView.setTextViewText(
							R.id.data_tips,
							context.getResources().getString(R.string.much_devices));
					remoteView.setViewVisibility(R.id.login_tips, View.GONE);
					remoteView.setViewVisibility(R.id.data_tips, View.VISIBLE);
					remoteView.setViewVisibility(R.id.data_show_ll, View.GONE);
					wm.partiallyUpdateAppWidget(wm.getAppWidgetIds(cn), remoteView);
				}
			} else if (intent.getAction().equals(
					"com.quavivio.app.car.appWidget.action.APPWIDGET_LOGIN")) {

				HashMap<String, String> map = new HashMap<String, String>();
				map.put("ev_function", "桌面小窗口登录");
				MobclickAgent.onEvent(context, "ev_function", map);

				startBootActivity(context);
			} else if (intent.getAction().equals(
					"com.quavivio.app.car.appWidget.action.APPWIDGET_PREVIOUS")) {

				HashMap<String, String> map = new HashMap<String, String>();
				map.put("ev_function", "桌面小窗口上一个");
				MobclickAgent.onEvent(context, "ev_function", map);

				// currentVersionCode acts as the page position over the device list, from 0 to
				// getDeviceCount() - 1; at 0 a toast is shown instead of moving. After a move the
				// list is asked to reload so it shows the new position.
				if (AppConstants.currentVersionCode > 0) {
					AppConstants.currentVersionCode--;
					int[] appWidgetIds = wm.getAppWidgetIds(cn);
					wm.notifyAppWidgetViewDataChanged(appWidgetIds, R.id.car_info_lv);
				} else {
					Toast.makeText(context, context.getString(R.string.the_first),
							Toast.LENGTH_SHORT).show();
				}

			} else if (intent.getAction().equals(
					"com.quavivio.app.car.appWidget.action.APPWIDGET_NEXT")) {

				HashMap<String, String> map = new HashMap<String, String>();
				map.put("ev_function", "桌面小窗口下一个");
				MobclickAgent.onEvent(context, "ev_function", map);

				// With 5 devices the bound is 4, so position 3 moves to 4 and position 4 shows the
				// toast. With no devices the bound is -1, so every press shows the toast.
				if (AppConstants.currentVersionCode < deviceData.getDeviceCount() - 1) {
					AppConstants.currentVersionCode++;
					int[] appWidgetIds = wm.getAppWidgetIds(cn);
					wm.notifyAppWidgetViewDataChanged(appWidgetIds, R.id.car_info_lv);
				} else {
					Toast.makeText(context, context.getString(R.string.the_last),
									Toast.LENGTH_SHORT).show();
				}
			} else if (intent.getAction().equals(
					"com.quavivio.app.car.appWidget.action.APPWIDGET_SEARCH")) {

				// Search only records the event; nothing else is triggered.
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("ev_function", "桌面小窗口搜索");
				MobclickAgent.onEvent(context, "ev_function", map);
			} else if (intent.getAction().equals(
					"com.quavivio.app.car.appWidget.action.APPWIDGET_SET_FENCE")) {

				HashMap<String, String> map = new HashMap<String, String>();
				map.put("ev_function", "桌面小窗口设置围栏");
				MobclickAgent.onEvent(context, "ev_function", map);

				Intent updateIntent = new Intent(context,
						WidgetUpdateStateService.class);
				// The fence flag is passed as the string "1" here and "0" for cancel, not as a
				// boolean.
				updateIntent.putExtra("isOpenFence", "1");
				try {
					context.startService(updateIntent);
				} catch (Exception e) {
					com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
				}

			} else if (intent.getAction().equals(
					"com.quavivio.app.car.appWidget.action.APPWIDGET_CANCEL_FENCE")) {

				HashMap<String, String> map = new HashMap<String, String>();
				map.put("ev_function", "桌面小窗口取消围栏");
				MobclickAgent.onEvent(context, "ev_function", map);

				Intent updateIntent = new Intent(context,
						WidgetUpdateStateService.class);
				updateIntent.putExtra("isOpenFence", "0");
				try {
					context.startService(updateIntent);
				} catch (Exception e) {
					com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
				}
			} else if (intent.getAction().equals(
					"com.quavivio.app.car.appWidget.action.APPWIDGET_REFRESHE")) {

				HashMap<String, String> map = new HashMap<String, String>();
				map.put("ev_function", "桌面小窗口刷新");
				MobclickAgent.onEvent(context, "ev_function", map);

				Intent updateIntent = new Intent(context,
						WidgetUpdateStateService.class);
				// The start from onEnabled carries no extras, while this one adds manualRefresh as
				// the string "1".
				updateIntent.putExtra("manualRefresh", "1");
				try {
					context.startService(updateIntent);
				} catch (Exception e) {
					com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
				}

			} else {

				// Any other action lands here, including the standard widget broadcasts that super
				// has already handled. The logout flag is read through a multiprocess preferences
				// wrapper, and it stays "0" when the store is unavailable or the key is absent.
				SharedPreferences settings = MultiprocessSharedPreferences.getSharedPreferences(context,
						"multi_process_property_file", 0);
				String key_list_preference_logout = "0";
				if (settings != null) {
					key_list_preference_logout = settings.getString("key_list_preference_logout", "0");
				}

				// Only the value "1" switches to the login tip. Otherwise the empty partial update
				// leaves the current views unchanged.
				if (key_list_preference_logout.equals("1")) {
					remoteView.setTextViewText(
							R.id.login_tips,
							context.getResources().getString(
									R.string.login_tips));
					remoteView.setViewVisibility(R.id.login_tips, View.VISIBLE);
					remoteView.setViewVisibility(R.id.data_tips, View.GONE);
					remoteView.setViewVisibility(R.id.data_show_ll, View.GONE);
				}

				wm.partiallyUpdateAppWidget(wm.getAppWidgetIds(cn), remoteView);
			}
		} catch (Exception e) {
			com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
		}

	}


	/**
	 * Rebuilds the full layout for the given instances with updateAppWidget, replacing their
	 * earlier views. Every button broadcast uses request code 0 but a distinct action, so the
	 * system keeps them as separate PendingIntents. They are immutable because no extras are added
	 * to them later.
	 */
	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager,
			int[] appWidgetIds) {

		// 定义一个PendingIntent，当click事件发生时将会被调用
		RemoteViews remoteView = new RemoteViews(context.getPackageName(),
				R.layout.widget_main);

		// 登录图标点击事件
		Intent login = new Intent("com.quavivio.app.car.appWidget.action.APPWIDGET_LOGIN").setClass(context, WidgetProvider.class);
		PendingIntent pendingLogin = PendingIntent.getBroadcast(context, 0,
				login, PendingIntent.FLAG_IMMUTABLE);
		remoteView.setOnClickPendingIntent(R.id.login_tips, pendingLogin);

		// 上一个点击事件
		Intent previous = new Intent("com.quavivio.app.car.appWidget.action.APPWIDGET_PREVIOUS").setClass(context, WidgetProvider.class);
		PendingIntent pendingPrevious = PendingIntent.getBroadcast(context, 0,
				previous, PendingIntent.FLAG_IMMUTABLE);
		remoteView.setOnClickPendingIntent(R.id.previous_ib, pendingPrevious);

		// 下一个点击事件
		Intent next = new Intent("com.quavivio.app.car.appWidget.action.APPWIDGET_NEXT").setClass(context, WidgetProvider.class);
		PendingIntent pendingNext = PendingIntent.getBroadcast(context, 0,
				next, PendingIntent.FLAG_IMMUTABLE);
		remoteView.setOnClickPendingIntent(R.id.next_ib, pendingNext);

		// 搜索点击事件
		Intent search = new Intent("com.quavivio.app.car.appWidget.action.APPWIDGET_SEARCH").setClass(context, WidgetProvider.class);
		PendingIntent pendingSearch = PendingIntent.getBroadcast(context, 0,
				search, PendingIntent.FLAG_IMMUTABLE);
		remoteView.setOnClickPendingIntent(R.id.search_ll, pendingSearch);

		// 设置围栏点击事件
		Intent setFence = new Intent("com.quavivio.app.car.appWidget.action.APPWIDGET_SET_FENCE").setClass(context, WidgetProvider.class);
		PendingIntent pendingSetFence = PendingIntent.getBroadcast(context, 0,
				setFence, PendingIntent.FLAG_IMMUTABLE);
		remoteView.setOnClickPendingIntent(R.id.set_fence_ib, pendingSetFence);

		// 取消围栏点击事件
		Intent cancelFence = new Intent(
				"com.quavivio.app.car.appWidget.action.APPWIDGET_CANCEL_FENCE").setClass(context, WidgetProvider.class);
		PendingIntent pendingCancelFence = PendingIntent.getBroadcast(context,
				0, cancelFence, PendingIntent.FLAG_IMMUTABLE);
		remoteView.setOnClickPendingIntent(R.id.cancel_fence_ib,
				pendingCancelFence);

		// 刷新
		Intent refreshe = new Intent("com.quavivio.app.car.appWidget.action.APPWIDGET_REFRESHE").setClass(context, WidgetProvider.class);
		PendingIntent pendingRefreshe = PendingIntent.getBroadcast(context, 0,
				refreshe, PendingIntent.FLAG_IMMUTABLE);
		remoteView.setOnClickPendingIntent(R.id.refresh_ib, pendingRefreshe);

		// 设置列表
		Intent adapterIntent = new Intent(context, WidgetListViewService.class);
		// The list's remote adapter is WidgetListViewService, given the ids of all instances being
		// updated.
		adapterIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS,
				appWidgetIds);

		remoteView.setRemoteAdapter(R.id.car_info_lv, adapterIntent);
		Intent templateIntent = new Intent(
				"com.quavivio.app.car.appWidget.action.APPWIDGET_ITEM_CLICK").setClass(context, WidgetProvider.class);
		// The template uses request code 1 and is mutable so each list item's fill-in intent can
		// add its device extra. FLAG_UPDATE_CURRENT replaces the extras of an existing matching
		// PendingIntent.
		PendingIntent pending = PendingIntent.getBroadcast(context, 1,
				templateIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);
		remoteView.setPendingIntentTemplate(R.id.car_info_lv, pending);

		appWidgetManager.updateAppWidget(appWidgetIds, remoteView);
	}

	// 进入设备界面方法，位置无效或设备数量过多时只提示
	void startDeviceActivity(Context context, Device clicked) {
		 // A click with no device, or a device with no state, does nothing.
		 if(clicked == null || clicked.state == null) {
		 return;
		 }
		 // State 3, or state 4 with both coordinates exactly 0.0, counts as having no usable
		 // position and only shows a toast. State 4 at lat 22.5, lng 114.1 passes on to the count
		 // check.
		 if (clicked.state.getState() == 3 || (clicked.state.getState() == 4 && clicked.state.lat == 0.0 && clicked.state.lng == 0.0)) {
			 Toast.makeText(context, context.getString(R.string.invalid_devices),
			 Toast.LENGTH_SHORT).show();
		 } else if(deviceData.getDeviceCount() >= 200){
			 // The limit is 200: with 199 devices the screen opens, and with 200 or more the
			 // much_devices toast appears.
			 Toast.makeText(context, context.getString(R.string.much_devices),
						Toast.LENGTH_SHORT).show();
		 }else {
		 Intent dcs = new Intent();
		 // NEW_TASK is required because a receiver context is not an activity. CLEAR_TOP brings an
		 // existing TabActionActivity forward and closes any activities above it.
		 dcs.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		 //地图设置
		 int preference = (MapPreferences.getInstance(context)).getMapPreference();
		 // Whatever map preference is set, the target class is TabActionActivity.
		 if (preference == 3) {
		 dcs.setClass(context, TabActionActivity.class);
		 }else if(preference == 1){
		 dcs.setClass(context, TabActionActivity.class);
		 }else if(preference == 2){
			 dcs.setClass(context, TabActionActivity.class);
		 }else{
			 dcs.setClass(context, TabActionActivity.class);
		 }
		 // The full current device, state and sub-account lists go along with it. The clicked
		 // device is identified by its imei, and the session account and token are read from
		 // CarOnlineApp statics.
		 dcs.putExtra("DEVICES", deviceData.getCurrentDevices());
		 dcs.putExtra("STATES", deviceData.getCurrentDeviceStates());
		 dcs.putExtra("SUBACCOUNTS", deviceData.getSubAccounts());
		 dcs.putExtra("CLICKED", clicked.imei);
		 dcs.putExtra("level_set", 20);
		 dcs.putExtra("isFromAppWidget", true);
		 dcs.putExtra("account", CarOnlineApp.sAccount);
		 dcs.putExtra("token", CarOnlineApp.sToken);
		 context.startActivity(dcs);
		 }
		
	}

	// 进入登录界面方法
	void startBootActivity(Context context) {
		// Opens BootActivity with the same NEW_TASK and CLEAR_TOP flags, since the broadcast
		// context has no activity of its own.
		Intent intent = new Intent(context, BootActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_CLEAR_TOP);
		context.startActivity(intent);
	}
}
