/*
 * Holds the app's map and display settings behind one lazily created instance. Most flags and
 * indexes are stored through PreferenceUtils, which init() sets up before its other steps run.
 * init() also reads the system language into the static language field and normalises the stored
 * map choice, which keeps the static mapName in step: choices 1 and 2 both give AMAP, and anything
 * else gives BAIDU. The stored map index then chooses which of three activity classes the track,
 * date-history and history2 methods use. The language index chooses the localised drawable for
 * each icon getter.
 */
package com.quavivio.app.util;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.text.TextUtils;

import com.quavivio.app.car.R;
import com.quavivio.app.car.activity.AMapDateHistoryActivity;
import com.quavivio.app.car.activity.AMapHistory2Activity;
import com.quavivio.app.car.activity.AMapTrackActivity;
import com.quavivio.app.car.activity.BMapDateHistoryActivity;
import com.quavivio.app.car.activity.BMapHistory2Activity;
import com.quavivio.app.car.activity.BMapTrackActivity;
import com.quavivio.app.car.activity.TMapDateHistoryActivity;
import com.quavivio.app.car.activity.TMapHistory2Activity;
import com.quavivio.app.car.activity.TMapTrackActivity;
import com.quavivio.app.car.bean.Device;
import com.quavivio.app.framework.util.PreferenceUtils;
import com.quavivio.app.framework.util.StringUtils;
import com.umeng.onlineconfig.OnlineConfigAgent;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

public class MapPreferences {
	public static final String KEY_SHOW_TIME_PICKER = "show_time_picker";
	public static final String KEY_FULL_SCREEN = "full_screen";
	public static final String KEY_ACC_TIME_SHOW = "acc_time_show";

	public static final String KEY_DEVICE_TITLE_SHOW = "device_title_show";
	public static final String KEY_INTEREST_POINT_STRING = "InterestPointStringNew";
	public static final String KEY_MAP_PREFERENCE = "mapPreferenceChoosed";
	public static final String KEY_CHOOSE_MAP = "choose_map";
	public static final String KEY_LANG_PREFERENCE = "langPreferenceChoosed";
	public static final String KEY_TOGGLE_INTEREST_POINT = "toggle_interest_point";
	public static final String KEY_CHANGE_INTEREST_POINT = "change_interest_point";

	public static final String KEY_HISTORY_PREFERENCE = "historyPreferenceChoosed";
	public static final String KEY_MONITOR_PREFERENCE = "monitorPreferenceChoosed";
	public static final String KEY_TRACK_PREFERENCE = "trackPreferenceChoosed";
	public static final String KEY_GPS_REMIND = "key_list_preference_gps_remind";
	public static final String KEY_FENCE_RADIUS = "key_list_preference_fence_radius";
	public static final String KEY_MUCH_DEVICE = "key_list_preference_much_device";
	public static final String KEY_MAP = "key_list_preference_map";

	public static final String KEY_ACCOUNT = "key_list_preference_account";
	public static final String KEY_PASSWORD = "key_list_preference_password";
	public static final String KEY_LOGOUT = "key_list_preference_logout";
	public static final String KEY_INTEREST_POINT = "interest_point";

	/**
	 * Created on the first getInstance call and kept from then on. It holds the application
	 * context rather than the caller's context.
	 */
	private static MapPreferences instance = null;
	private Context appContext = null;
	/**
	 * Static and assigned only by initMapProvider and setMapPreference. The code only ever sets it
	 * to BAIDU or AMAP.
	 */
	public static String mapName = "BAIDU";
	/**
	 * Stays "en" until init() overwrites it with the system language. getLanguageIndex compares it
	 * against zh-HK, zh-TW and zh-CN.
	 */
	public static String language = "en";
	/**
	 * Built on the first getInterestPoints call and rebuilt only while it is null or empty.
	 */
	private CharSequence[] interestPoints;

	private MapPreferences(Context ctx) {
		// Stores the application context, which lives as long as the process, instead of the
		// passed-in context.
		appContext = ctx.getApplicationContext();
	}

	/**
	 * Synchronized so that concurrent first calls create only one instance. On later calls the ctx
	 * argument is ignored.
	 */
	public static synchronized MapPreferences getInstance(Context ctx) {
		if (instance == null) {
			instance = new MapPreferences(ctx);
		}
		return instance;
	}

	/**
	 * The order matters. PreferenceUtils must be ready before initMapProvider reads and writes the
	 * map choice, and language must be set before initMapProvider checks for zh-TW.
	 */
	public void init() {
		PreferenceUtils.init(appContext);
		language = StringUtils.getSystemLanguage();
		initMapProvider();
	}

	public boolean isLegacyMode() {
		return false;
	}

	public void setFullScreen(boolean enable) {
		PreferenceUtils.putBoolean(KEY_FULL_SCREEN, enable);
	}

	public boolean isAccTimeShow() {
		// Defaults to true when nothing is stored; the device-title flag below defaults to false.
		return PreferenceUtils.getBoolean(KEY_ACC_TIME_SHOW, true);
	}

	public void setAccTimeShow(boolean enable) {
		PreferenceUtils.putBoolean(KEY_ACC_TIME_SHOW, enable);
	}

	public boolean isDeviceTitleShow() {
		return PreferenceUtils.getBoolean(KEY_DEVICE_TITLE_SHOW, false);
	}

	public void setDeviceTitleShow(boolean enable) {
		PreferenceUtils.putBoolean(KEY_DEVICE_TITLE_SHOW, enable);
	}

	public String getInterestPointString() {
		return PreferenceUtils.getString(KEY_INTEREST_POINT_STRING, "");
	}

	public void setInterestPointString(String interestPointStr) {
		PreferenceUtils.putString(KEY_INTEREST_POINT_STRING, interestPointStr);
	}

	/**
	 * Splits the stored comma list into trimmed, non-empty entries. For example, "a, b,,a" yields
	 * {a, b}. A string with no comma is added exactly as stored, without trimming. An empty stored
	 * value gives an empty set.
	 */
	public Set<String> getInterestPointSet() {
		Set<String> interestSet = new HashSet<String>();
		String interestStr = this.getInterestPointString();
		if (!TextUtils.isEmpty(interestStr)) {
			if (interestStr.contains(",")) {
				String[] array = interestStr.split(",");
				for (int i = 0; i < array.length; i++) {
					String item = array[i].trim();
					if (!StringUtils.isEmpty(item)) {
						interestSet.add(item);
					}
				}
			} else {
				interestSet.add(interestStr);
			}
		}
		return interestSet;
	}

	/**
	 * Maps which = 0..3 onto a locale and applies it to ctx's resources; any other value returns
	 * without changing anything. Indexes 1 and 2 both select traditional Chinese. Only ctx's
	 * resources change; the static language field and stored preferences are left as they are.
	 */
	public void setLanguage(Context ctx, int which) {
		// 本地语言设置
		Configuration config = ctx.getResources().getConfiguration();
		switch (which) {
		case 0:
			config.locale = Locale.SIMPLIFIED_CHINESE;
			break;
		case 1:
			config.locale = Locale.TRADITIONAL_CHINESE;

			break;
		case 2:
			config.locale = Locale.TRADITIONAL_CHINESE;
			break;
		case 3:
			config.locale = Locale.ENGLISH;
			break;
		default:
			return;
		}
		// Pushes the mutated configuration back into ctx's resources so that string and drawable
		// lookups use the new locale.
		ctx.getResources().updateConfiguration(config,
				ctx.getResources().getDisplayMetrics());

	}

	/**
	 * Returns a fresh eight-entry array. Its first three entries match the fixed entries that
	 * getInterestPoints starts from.
	 */
	private CharSequence[] getDefaultInterestPoints() {
		List<CharSequence> interestPointList = new ArrayList<CharSequence>();
		interestPointList.add("停车场");
		interestPointList.add("加油站");
		interestPointList.add("维修厂");
		interestPointList.add("银行");
		interestPointList.add("景点");
		interestPointList.add("餐饮");
		interestPointList.add("酒店");
		interestPointList.add("服务区");
		CharSequence[] interestPoints = interestPointList
				.toArray(new CharSequence[interestPointList.size()]);
		return interestPoints;
	}

	/**
	 * Starts from three fixed entries, then appends the online config value under
	 * KEY_INTEREST_POINT, split on commas, trimmed, skipping blanks and duplicates. For example, a
	 * config value of "x, y ,x" adds x and y, for five entries.
	 */
	public CharSequence[] getInterestPoints() {
		if (interestPoints == null || interestPoints.length <= 0) {
			List<CharSequence> interestPointList = new ArrayList<CharSequence>();
			interestPointList.add("停车场");
			interestPointList.add("加油站");
			interestPointList.add("维修厂");
			String interestPointStr = OnlineConfigAgent.getInstance()
					.getConfigParams(appContext, KEY_INTEREST_POINT);
			if (!StringUtils.isEmpty(interestPointStr)) {
				String[] array = interestPointStr.split(",");
				for (int i = 0; i < array.length; i++) {
					String interestPoint = array[i].trim();
					if (!StringUtils.isEmpty(interestPoint)
							&& !interestPointList.contains(interestPoint)) {
						interestPointList.add(interestPoint);
					}
				}
			}
			interestPoints = interestPointList
					.toArray(new CharSequence[interestPointList.size()]);
		}
		// Three or fewer entries means the online value added nothing, so the eight-entry default
		// list replaces the result and is cached.
		if (interestPoints == null || interestPoints.length <= 3) {
			interestPoints = getDefaultInterestPoints();
		}
		return interestPoints;
	}

	/**
	 * Reads the stored map index, sets mapName to match, and writes the index back through
	 * setMapPreference.
	 */
	private void initMapProvider() {
		int choice = this.getMapPreference();
		if (choice == 0) {//baidu
			mapName = "BAIDU";
			// Writes false to SHOW_GUIDE_TW in the separate "MTW" file only while the flag is
			// still true, so this commit happens at most once.
			if (language.equals("zh-TW")) {
				SharedPreferences prefer = this.appContext.getSharedPreferences(
						"MTW", 0);
				boolean showGuide = prefer.getBoolean("SHOW_GUIDE_TW", true);
				if (showGuide) {
					SharedPreferences.Editor editor = prefer.edit();
					editor.putBoolean("SHOW_GUIDE_TW", false);
					editor.commit();
				}
			}
		} else if (choice == 1) {//amap(sdk)
			mapName = "AMAP";
		} else if (choice == 2) {//tencent
			// 腾讯使用高德的SDK
			mapName = "AMAP";
		} else {//baidu
			mapName = "BAIDU";
			// Any stored value outside 0..2 is reset to 0, so the write-back that follows repairs
			// the stored preference.
			choice = 0;
		}
		// 保存当前地图选择
		this.setMapPreference(choice);
	}

	public int getMapPreference() {
		return PreferenceUtils.getInt(KEY_MAP_PREFERENCE, 0);
	}

	/**
	 * Updates the static mapName before persisting. mapPrefer is stored as given even when it is
	 * outside 0..2, and in that case mapName becomes BAIDU.
	 */
	public void setMapPreference(int mapPrefer) {
		switch (mapPrefer) {
		case 0:
			mapName = "BAIDU";
			break;
		case 1:
			mapName = "AMAP";
			break;
		case 2:
			mapName = "AMAP";
			break;
		default:
			mapName = "BAIDU";
			break;
		}
		PreferenceUtils.putInt(KEY_MAP_PREFERENCE, mapPrefer);
	}

	public boolean isToggleInterestPoint() {
		return PreferenceUtils.getBoolean(KEY_TOGGLE_INTEREST_POINT, true);
	}

	public void setToggleInterestPoint(boolean enable) {
		PreferenceUtils.putBoolean(KEY_TOGGLE_INTEREST_POINT, enable);
	}

	public boolean isChangeInterestPoint() {
		return PreferenceUtils.getBoolean(KEY_CHANGE_INTEREST_POINT, true);
	}

	public void setChangeInterestPoint(boolean enable) {
		PreferenceUtils.putBoolean(KEY_CHANGE_INTEREST_POINT, enable);
	}

	public void setHistoryPreference(int historyPefer) {
		PreferenceUtils.putInt(KEY_HISTORY_PREFERENCE, historyPefer);
	}

	public int getHistoryPreference() {
		// Defaults to index 2 when no history choice is stored.
		return PreferenceUtils.getInt(KEY_HISTORY_PREFERENCE, 2);
	}

	/**
	 * Uses the stored index to pick an entry from a string-array resource and parses it as an int.
	 * For example, the default index 2 selects the third entry. An index outside the array returns
	 * 600, and a non-numeric entry throws NumberFormatException.
	 */
	public int getHistoryInterval() {
		int historyChoice = getHistoryPreference();
		String[] values = this.appContext.getResources().getStringArray(
				R.array.entryvalues_list_preference_history_interval);
		if ((values != null) && (historyChoice >= 0)
				&& (historyChoice < values.length)) {
			return Integer.parseInt(values[historyChoice]);
		}
		return 600;
	}

	public void setMonitorPreference(int monitorPefer) {
		PreferenceUtils.putInt(KEY_MONITOR_PREFERENCE, monitorPefer);
	}

	public int getMonitorPreference() {
		// Defaults to index 1, the second array entry, when no monitor choice is stored.
		return PreferenceUtils.getInt(KEY_MONITOR_PREFERENCE, 1);
	}

	/**
	 * Same lookup as getHistoryInterval against the monitor-interval array; an out-of-range index
	 * returns 10.
	 */
	public int getMonitorInterval() {
		int monitorChoice = getMonitorPreference();
		String[] values = this.appContext.getResources().getStringArray(
				R.array.entryvalues_list_preference_monitor_interval);
		if ((values != null) && (monitorChoice >= 0)
				&& (monitorChoice < values.length)) {
			return Integer.parseInt(values[monitorChoice]);
		}
		return 10;
	}

	public void setTrackPreference(int trackPefer) {
		PreferenceUtils.putInt(KEY_TRACK_PREFERENCE, trackPefer);
	}

	public int getTrackPreference() {
		return PreferenceUtils.getInt(KEY_TRACK_PREFERENCE, 1);
	}

	/**
	 * Indexes the stored track choice into a string-array resource; the default choice 1 picks the
	 * second entry, and an out-of-range index returns 10.
	 */
	public int getTrackInterval() {
		int trackChoice = getTrackPreference();
		String[] values = this.appContext.getResources().getStringArray(
				R.array.entryvalues_list_preference_monitor_interval);
		if ((values != null) && (trackChoice >= 0)
				&& (trackChoice < values.length)) {
			return Integer.parseInt(values[trackChoice]);
		}
		return 10;
	}

	/**
	 * Returns a display name for the stored map index; unknown values get the same name as index
	 * 0. The local mapName hides the static field, which this method does not change.
	 */
	public String getMapName() {
		String mapName = "百度";
		switch (this.getMapPreference()) {
		case 0:
			mapName = "百度";
			break;
		case 1:
			mapName = "高德";
			break;
		case 2:
			mapName = "腾讯";
			break;
		default:
			mapName = "百度";
			break;
		}
		return mapName;
	}

	/**
	 * Index 1 and index 2 each pick their own activity, and 0 or any other value falls to the
	 * third. The device travels under the "device_data" extra.
	 */
	public void startTrack(Context ctx, Device device) {
		Intent trackIntent;
		switch (this.getMapPreference()) {
		case 1:
			trackIntent = new Intent(ctx, AMapTrackActivity.class);
			break;
		case 2:
			trackIntent = new Intent(ctx, TMapTrackActivity.class);
			break;
		case 0:
		default:
			trackIntent = new Intent(ctx, BMapTrackActivity.class);
			break;
		}
		trackIntent.putExtra("device_data", device);
		ctx.startActivity(trackIntent);
	}

	/**
	 * Always asks the date-history screen to show its time picker.
	 */
	public void startDateHistory(Context ctx, Device device) {
		startDateHistoryWithPicker(ctx, device, true);
	}

	public void startDateHistoryWithPicker(Context ctx, Device device,
			boolean showTimePicker) {
		Intent dateIntent;
		switch (this.getMapPreference()) {
		case 1:
			dateIntent = new Intent(ctx, AMapDateHistoryActivity.class);
			break;
		case 2:
			dateIntent = new Intent(ctx, TMapDateHistoryActivity.class);
			break;
		case 0:
		default:
			dateIntent = new Intent(ctx, BMapDateHistoryActivity.class);
			break;
		}
		dateIntent.putExtra("device_data", device);
		// The activity reads this flag under the same KEY_SHOW_TIME_PICKER name.
		dateIntent.putExtra(KEY_SHOW_TIME_PICKER, showTimePicker);
		ctx.startActivity(dateIntent);
	}

	/**
	 * zh-HK and zh-TW give 2, zh-CN gives 1, and anything else, including the initial "en", gives
	 * 0.
	 */
	public int getLanguageIndex() {
		int which = 0;
		if (language.equals("zh-HK") || language.equals("zh-TW")) {
			which = 2;
		} else if (language.equals("zh-CN")) {
			which = 1;
		}
		return which;
	}

	/**
	 * Each icon getter from here on follows the same pattern: index 1 returns the _rcn drawable,
	 * index 2 the _rhk drawable, and anything else the base drawable. The initial 0 is always
	 * overwritten.
	 */
	public int getNavigationIcon() {
		int which = 0;
		switch (getLanguageIndex()) {
		case 1:
			which = com.quavivio.app.car.R.drawable.nav_navigation_rcn;
			break;
		case 2:
			which = com.quavivio.app.car.R.drawable.nav_navigation_rhk;
			break;
		default:
			which = com.quavivio.app.car.R.drawable.nav_navigation;
			break;
		}
		return which;
	}

	public int getLocationMapIcon() {
		int which = 0;
		switch (getLanguageIndex()) {
		case 1:
			which = com.quavivio.app.car.R.drawable.nav_location_map_rcn;
			break;
		case 2:
			which = com.quavivio.app.car.R.drawable.nav_location_map_rhk;
			break;
		default:
			which = com.quavivio.app.car.R.drawable.nav_location_map;
			break;
		}
		return which;
	}

	public int getPersonMapIcon() {
		int which = 0;
		switch (getLanguageIndex()) {
		case 1:
			which = com.quavivio.app.car.R.drawable.nav_person_map_rcn;
			break;
		case 2:
			which = com.quavivio.app.car.R.drawable.nav_person_map_rhk;
			break;
		default:
			which = com.quavivio.app.car.R.drawable.nav_person_map;
			break;
		}
		return which;
	}

	public int getPanoramaIcon() {
		int which = 0;
		switch (getLanguageIndex()) {
		case 1:
			which = com.quavivio.app.car.R.drawable.nav_panorama_rcn;
			break;
		case 2:
			which = com.quavivio.app.car.R.drawable.nav_panorama_rhk;
			break;
		default:
			which = com.quavivio.app.car.R.drawable.nav_panorama;
			break;
		}
		return which;
	}

	public int getMapLoadNormalIcon() {
		int which = 0;
		switch (getLanguageIndex()) {
		case 1:
			which = com.quavivio.app.car.R.drawable.nav_map_load_normal_rcn;
			break;
		case 2:
			which = com.quavivio.app.car.R.drawable.nav_map_load_normal_rhk;
			break;
		default:
			which = com.quavivio.app.car.R.drawable.nav_map_load_normal;
			break;
		}
		return which;
	}

	public int getMapLoadPressIcon() {
		int which = 0;
		switch (getLanguageIndex()) {
		case 1:
			which = com.quavivio.app.car.R.drawable.nav_map_load_press_rcn;
			break;
		case 2:
			which = com.quavivio.app.car.R.drawable.nav_map_load_press_rhk;
			break;
		default:
			which = com.quavivio.app.car.R.drawable.nav_map_load_press;
			break;
		}
		return which;
	}

	public int getMoreMapNormalIcon() {
		int which = 0;
		switch (getLanguageIndex()) {
		case 1:
			which = com.quavivio.app.car.R.drawable.nav_more_map_normal_rcn;
			break;
		case 2:
			which = com.quavivio.app.car.R.drawable.nav_more_map_normal_rhk;
			break;
		default:
			which = com.quavivio.app.car.R.drawable.nav_more_map_normal;
			break;
		}
		return which;
	}

	public int getMoreMapPressIcon() {
		int which = 0;
		switch (getLanguageIndex()) {
		case 1:
			which = com.quavivio.app.car.R.drawable.nav_more_map_press_rcn;
			break;
		case 2:
			which = com.quavivio.app.car.R.drawable.nav_more_map_press_rhk;
			break;
		default:
			which = com.quavivio.app.car.R.drawable.nav_more_map_press;
			break;
		}
		return which;
	}

	public int getRefreshIcon() {
		int which = 0;
		switch (getLanguageIndex()) {
		case 1:
			which = com.quavivio.app.car.R.drawable.refresh_icon_rcn;
			break;
		case 2:
			which = com.quavivio.app.car.R.drawable.refresh_icon_rhk;
			break;
		default:
			which = com.quavivio.app.car.R.drawable.refresh_icon;
			break;
		}
		return which;
	}

	public int getMoreFenceIcon() {
		int which = 0;
		switch (getLanguageIndex()) {
		case 1:
			which = com.quavivio.app.car.R.drawable.nav_more_fence_rcn;
			break;
		case 2:
			which = com.quavivio.app.car.R.drawable.nav_more_fence_rhk;
			break;
		default:
			which = com.quavivio.app.car.R.drawable.nav_more_fence;
			break;
		}
		return which;
	}

	/**
	 * Picks the activity by the stored map index in the same way as startTrack. It returns the
	 * intent without extras, so the caller adds any data and starts it.
	 */
	public Intent getHistory2Intent(Context ctx) {
		Intent trackIntent;
		switch (this.getMapPreference()) {
		case 1:
			trackIntent = new Intent(ctx, AMapHistory2Activity.class);
			break;
		case 2:
			trackIntent = new Intent(ctx, TMapHistory2Activity.class);
			break;
		case 0:
		default:
			trackIntent = new Intent(ctx, BMapHistory2Activity.class);
			break;

		}
		return trackIntent;
	}
}
