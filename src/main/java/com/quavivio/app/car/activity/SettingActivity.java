/*
 * Shows and edits the app's settings screen: refresh-interval choices, map provider, an offline
 * map entry, fence radius, interest points, the pattern lock, ACC time and device-title switches,
 * and a cache size readout with a clear action. onCreate reads saved values from MapPreferences
 * and PreferenceUtils, resets any stored index that is out of range, fills in the rows and
 * attaches the click handlers. The three interval rows and the map row share one single-choice
 * dialog, showChoiceDialog. That dialog learns which setting it edits from selectedIndex and the
 * static currentPreferenceTitle, which the row handler sets just before the call. Cache work runs
 * on RxJava's io scheduler and results come back on the main thread. These tasks are collected in
 * one CompositeDisposable that onDestroy disposes.
 */
package com.quavivio.app.car.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.quavivio.app.car.AppConstants;
import com.quavivio.app.car.CarOnlineApp;
import com.quavivio.app.car.R;
import com.quavivio.app.car.appWidget.WidgetProvider;
import com.quavivio.app.car.appWidget.WidgetUpdateStateService;
import com.quavivio.app.framework.app.ActivityStateManager;
import com.quavivio.app.framework.util.PreferenceUtils;
import com.quavivio.app.framework.util.StringUtils;
import com.quavivio.app.newbusiness.ui.base.BaseActivityY;
import com.quavivio.app.util.CacheUtil;
import com.quavivio.app.util.MapPreferences;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.TimeUnit;

public class SettingActivity extends BaseActivityY {

    /**
     * Language code copied from MapPreferences at creation; its only use is to hide the interest
     * point row when it lacks "zh".
     */
    private String locale = "";
    /**
     * Display labels for the choice dialogs. A stored preference is an index into the matching
     * array, so each index read back is range-checked against these arrays before it is used.
     */
    private String[] monitorIntervalEntries;
    private String[] trackIntervalEntries;
    private String[] historyIntervalEntries;
    private String[] mapEntries;
    private String[] extraEntries;
    private RelativeLayout monitorIntervalItem;
    private RelativeLayout trackIntervalItem;
    private RelativeLayout historyIntervalItem;
    private RelativeLayout useMapItem;
    private RelativeLayout offlineMapItem;
    private RelativeLayout fenceRadiusItem;
    private RelativeLayout interestPointItem;
    private TextView titleText;
    private ImageButton leftButton;
    private TextView monitorIntervalValue;
    private TextView trackIntervalValue;
    private TextView historyIntervalValue;
    private TextView useMapValue;
    private TextView interestPointValue;
    private TextView fenceRadiusValue;
    private TextView offlineMapText;
    private TextView cleanCacheSizeText;
    private View offlineMapDivider;
    private View useMapDivider;
    private int pendingValue;
    /**
     * Row picked in the open choice dialog. The row handler seeds it with the stored index, each
     * radio tap overwrites it, and the OK handler reads it.
     */
    private int selectedIndex;
    /**
     * String resource id of the title of the choice dialog now open; the OK handler compares it to
     * pick which preference to write. Being static, it is shared by every instance of this
     * activity.
     */
    private static int currentPreferenceTitle;
    /**
     * Map index chosen in the choice dialog, kept so that the separate confirmation dialog can
     * apply it later.
     */
    private int selectedMapIndex;
    private ToggleButton patternLockToggle;
    private RelativeLayout patternLockItem;
    private ToggleButton accToggle;
    private RelativeLayout accItem;
    private RelativeLayout alarmSettingItem;
    private RelativeLayout cleanCacheItem;
    /**
     * Held so the multi-choice callback can dismiss the dialog it belongs to before building a
     * fresh one.
     */
    private Dialog interestDialog;
    /**
     * Radius used to pre-fill the fence dialog, loaded once in onCreate with a default of 200.
     */
    private int fenceRadius;
    /**
     * Holds every Rx task started here so that onDestroy can cancel them together.
     */
    private io.reactivex.disposables.CompositeDisposable subscriptions = new io.reactivex.disposables.CompositeDisposable();
    /**
     * True while the io thread measures the cache size. The clear-cache click reads it on the main
     * thread, hence volatile.
     */
    private volatile boolean cacheBusy = false;
    ToggleButton deviceTitleToggle;
    private RelativeLayout deviceTitleItem;

    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Logs the opening of this screen as an analytics event with a fixed function label.
        HashMap<String, String> map = new HashMap<>();
        map.put("ev_function", "系统设置");
        MobclickAgent.onEvent(this, "ev_function", map);
        locale = MapPreferences.language;
        setContentView(R.layout.activity_setting);

        PreferenceUtils.init(this);
        PreferenceUtils.putInt("sock", 11100);
        monitorIntervalEntries = getResources().getStringArray(
                R.array.entries_list_preference_monitor_interval);
        // The track interval reuses the monitor interval label array, so both rows offer the same
        // choices.
        trackIntervalEntries = getResources().getStringArray(
                R.array.entries_list_preference_monitor_interval);
        historyIntervalEntries = getResources().getStringArray(
                R.array.entries_list_preference_history_interval);
        mapEntries = getResources().getStringArray(
                R.array.entries_list_preference_map_no_google);

        monitorIntervalItem = (RelativeLayout) findViewById(R.id.rl_setting_monitorinterval);
        trackIntervalItem = (RelativeLayout) findViewById(R.id.rl_trackinterval);
        historyIntervalItem = (RelativeLayout) findViewById(R.id.rl_setting_historyinterval);
        useMapItem = (RelativeLayout) findViewById(R.id.rl_setting_usemap);
        cleanCacheItem = (RelativeLayout) findViewById(R.id.rl_clean_cache);
        cleanCacheSizeText = (TextView) findViewById(R.id.tv_clean_cache);
        fenceRadiusItem = (RelativeLayout) findViewById(R.id.rl_setting_fenceradius);
        interestPointItem = (RelativeLayout) findViewById(R.id.setting_item_InterestPoint);
        useMapDivider = findViewById(R.id.view_divider_Usemap);
        monitorIntervalValue = (TextView) findViewById(R.id.subtv_monitorinterval);
        trackIntervalValue = (TextView) findViewById(R.id.subtv_trackinterval);
        historyIntervalValue = (TextView) findViewById(R.id.subtv_historyinterval);
        useMapValue = (TextView) findViewById(R.id.subtv_usemap);
        interestPointValue = (TextView) findViewById(R.id.subtv_InterestPoint);
        fenceRadiusValue = (TextView) findViewById(R.id.subtv_fenceradius);
        // Interest points are offered only when the language contains "zh"; a null language leaves
        // the row visible.
        if (locale != null && !locale.contains("zh"))
            interestPointItem.setVisibility(View.GONE);

        MapPreferences mapPreferences = MapPreferences.getInstance(this);
        int monitorInterval = mapPreferences.getMonitorPreference();
        // Stored indexes may be stale. An index outside its label array is replaced by a default
        // and written back. For example, with four labels a stored 6 fails the test 6 > 3 and
        // becomes 1. Monitor defaults to 1, track and history to 0.
        if (monitorInterval < 0 || monitorInterval > monitorIntervalEntries.length - 1) {
            mapPreferences.setMonitorPreference(1);
            monitorInterval = 1;
        }
        monitorIntervalValue.setText(monitorIntervalEntries[monitorInterval]);
        int trackInterval = mapPreferences.getTrackPreference();
        if (trackInterval < 0 || trackInterval > trackIntervalEntries.length - 1) {
            mapPreferences.setTrackPreference(0);
            trackInterval = 0;
        }
        trackIntervalValue.setText(trackIntervalEntries[trackInterval]);
        int historyInterval = mapPreferences.getHistoryPreference();
        if (historyInterval < 0
                || historyInterval > historyIntervalEntries.length - 1) {
            mapPreferences.setHistoryPreference(0);
            historyInterval = 0;
        }
        historyIntervalValue.setText(historyIntervalEntries[historyInterval]);
        // The same repair for the map provider: an index outside mapEntries is saved as 0, and the
        // first label is shown.
        int mapType = MapPreferences.getInstance(this).getMapPreference();
        if (mapType < mapEntries.length && mapType >= 0) {
            useMapValue.setText(mapEntries[mapType]);
        } else {
            mapPreferences.setMapPreference(0);
            useMapValue.setText(mapEntries[0]);
        }
        // Radius in meters, 200 when never saved, shown with the localized meter unit.
        fenceRadius = PreferenceUtils.getInt("key_list_preference_fence_radius", 200);
        fenceRadiusValue.setText(String.valueOf(fenceRadius) + getString(R.string.unit_meter));

        // Placeholder text stays until the background measurement below delivers its result.
        cleanCacheSizeText.setText(R.string.setting_clean_cache_calculating);
        // One-shot io task that measures the cache in bytes and formats it as megabytes with two
        // decimals. For example, 3,145,728 / 1024 / 1024 gives "3.00 M". The text is applied on
        // the main thread.
        io.reactivex.disposables.Disposable loadTask = io.reactivex.Flowable.just(0)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .map(integer -> {
                    // Marks the measurement as running so a clear request cannot start while it is
                    // under way; the flag resets once the size has been formatted.
                    cacheBusy = true;
                    String text = String.format("%.2f M", CacheUtil.getInstance(
                            getApplicationContext()).getCacheSize() / 1024.0 / 1024.0);
                    cacheBusy = false;
                    return text;
                })
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    cleanCacheSizeText.setText(result);
                });
        subscriptions.add(loadTask);

        // Clearing is refused with a wait toast while the size measurement is still running.
        cleanCacheItem.setOnClickListener(view -> {
            if (!cacheBusy) {
                // Waits 600 ms and clears the cache on the io scheduler. Then, on the main thread,
                // it shows a toast and sets the label to zero without measuring again.
                io.reactivex.disposables.Disposable clearTask = io.reactivex.Flowable
                        .just(0)
                        .delay(600, TimeUnit.MILLISECONDS)
                        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                        .map(integer -> {
                            CacheUtil.getInstance(getApplicationContext()).clearCache();
                            return 0;
                        })
                        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe(integer -> {
                            Toast.makeText(this, R.string.setting_clean_cache_done, Toast.LENGTH_SHORT).show();
                            cleanCacheSizeText.setText("0.00 M");
                        });
                subscriptions.add(clearTask);
            } else {
                Toast.makeText(this, R.string.setting_clean_cache_waiting,
                        Toast.LENGTH_SHORT).show();
            }
        });
        // Shows the saved interest points as a comma-separated string, the form the interest
        // dialog writes.
        interestPointValue.setText(MapPreferences.getInstance(this).getInterestPointString());
        offlineMapItem = (RelativeLayout) findViewById(R.id.rl_setting_offlinemap);
        offlineMapDivider = findViewById(R.id.view_divider_offlinemap);
        titleText = (TextView) findViewById(R.id.title_text);
        leftButton = (ImageButton) findViewById(R.id.left_button);
        leftButton.setVisibility(View.VISIBLE);
        leftButton.setBackgroundResource(R.drawable.icon_back);
        interestPointItem.setOnClickListener(view -> {
            HashMap<String, String> map1 = new HashMap<>();
            map1.put("ev_systemset", "兴趣点");
            MobclickAgent.onEvent(this, "ev_systemset", map1);
            showInterestDialog();
        });
        patternLockToggle = (ToggleButton) findViewById(R.id.toggle_pattern_lock);
        patternLockToggle.setChecked(PreferenceUtils.getBoolean("pattern_lock_toggle",
                false));
        // A ToggleButton has already flipped its checked state when this listener runs, so the
        // extra carries the new state. The pattern screen is opened with request code 99.
        patternLockToggle.setOnClickListener(view -> {
            HashMap<String, String> map1 = new HashMap<>();
            map1.put("ev_systemset", "图形锁");
            MobclickAgent.onEvent(this, "ev_systemset", map1);
            Intent nextIntent = new Intent(SettingActivity.this,
                    SetPatternPasswordActivity.class);
            nextIntent.putExtra("isChecked", patternLockToggle.isChecked());
            startActivityForResult(nextIntent, 99);
        });
        patternLockItem = (RelativeLayout) findViewById(R.id.setting_item_pattern_lock);
        // A row tap flips the switch by hand to match a direct tap on the switch, then opens the
        // same pattern screen with the new state.
        patternLockItem.setOnClickListener(view -> {
            if (patternLockToggle.isChecked())
                patternLockToggle.setChecked(false);
            else
                patternLockToggle.setChecked(true);

            HashMap<String, String> map1 = new HashMap<>();
            map1.put("ev_systemset", "图形锁");
            MobclickAgent.onEvent(this, "ev_systemset", map1);
            Intent nextIntent = new Intent(SettingActivity.this,
                    SetPatternPasswordActivity.class);
            nextIntent.putExtra("isChecked", patternLockToggle.isChecked());
            startActivityForResult(nextIntent, 99);
        });

        alarmSettingItem = (RelativeLayout) findViewById(R.id.rl_alarm_setting);
        alarmSettingItem.setOnClickListener(view -> {
            Intent next = new Intent(this, AlarmSettingActivity.class);
            startActivity(next);
        });

        accToggle = (ToggleButton) findViewById(R.id.toggleAcc);
        accToggle.setChecked(MapPreferences.getInstance(this).isAccTimeShow());
        // The switch has already changed when this runs, so its current checked state is saved
        // directly as the ACC time display preference.
        accToggle.setOnClickListener(view -> {
            HashMap<String, String> map1 = new HashMap<>();
            map1.put("ev_systemset", "ACC时间显示");
            MobclickAgent.onEvent(this, "ev_systemset", map1);
            MapPreferences.getInstance(this).setAccTimeShow(accToggle.isChecked());
        });
        accItem = (RelativeLayout) findViewById(R.id.setting_item_acc);
        // A row tap mirrors a switch tap: flip first, then persist the new state.
        accItem.setOnClickListener(view -> {
            if (accToggle.isChecked())
                accToggle.setChecked(false);
            else
                accToggle.setChecked(true);

            HashMap<String, String> map1 = new HashMap<>();
            map1.put("ev_systemset", "ACC时间显示");
            MobclickAgent.onEvent(this, "ev_systemset", map1);
            MapPreferences.getInstance(this).setAccTimeShow(accToggle.isChecked());
        });

        // 设备名显示开关
        deviceTitleToggle = (ToggleButton) findViewById(R.id.toggleDeviceTitle);
        // The device title switch starts from the saved preference; the switch and its row each
        // get a listener object built with this activity.
        deviceTitleToggle.setChecked(MapPreferences.getInstance(this)
                .isDeviceTitleShow());
        deviceTitleToggle.setOnClickListener(new SettingNameSwitchListener(this));
        deviceTitleItem = (RelativeLayout) findViewById(R.id.setting_item_device_title);
        deviceTitleItem.setOnClickListener(new SettingNameRowClickListener(this));

        titleText.setText(R.string.setting);

        offlineMapText = (TextView) findViewById(R.id.tv_offlinemap);
        // Map type 1 shows the offline entry labelled for AMap. Types 2 and 3 hide the entry and
        // its divider. Any other value shows it labelled for the Baidu map.
        int offlineType = MapPreferences.getInstance(this).getMapPreference();
        if (offlineType == 1) {
            offlineMapItem.setVisibility(View.VISIBLE);
            offlineMapDivider.setVisibility(View.VISIBLE);
            offlineMapText.setText(R.string.offline_amap);
        } else if (offlineType == 2 || offlineType == 3) {
            offlineMapItem.setVisibility(View.GONE);
            offlineMapDivider.setVisibility(View.GONE);
        } else {
            offlineMapItem.setVisibility(View.VISIBLE);
            offlineMapDivider.setVisibility(View.VISIBLE);
            offlineMapText.setText(R.string.offline_baidu_map);
        }

        leftButton.setOnClickListener(view -> {
            finish();
        });

        // Each interval row seeds selectedIndex and the static title id before opening the shared
        // dialog; the title id tells the OK handler which setting to write.
        monitorIntervalItem.setOnClickListener(view -> {
            HashMap<String, String> map1 = new HashMap<>();
            map1.put("ev_systemset", "监控刷新");
            MobclickAgent.onEvent(this, "ev_systemset", map1);
            selectedIndex = MapPreferences.getInstance(this).getMonitorPreference();
            currentPreferenceTitle = R.string.preference_title_monitor_interval;
            showChoiceDialog(R.string.preference_title_monitor_interval,
                    R.array.entries_list_preference_monitor_interval,
                    MapPreferences.getInstance(this).getMonitorPreference());
        });

        // Same flow as the monitor row, but it reads and writes the track preference while showing
        // the monitor label array.
        trackIntervalItem.setOnClickListener(view -> {
            HashMap<String, String> map1 = new HashMap<>();
            map1.put("ev_systemset", "追踪刷新");
            MobclickAgent.onEvent(this, "ev_systemset", map1);
            selectedIndex = MapPreferences.getInstance(this).getTrackPreference();
            currentPreferenceTitle = R.string.preference_title_track_interval;
            showChoiceDialog(R.string.preference_title_track_interval,
                    R.array.entries_list_preference_monitor_interval,
                    MapPreferences.getInstance(this).getTrackPreference());
        });
        
        historyIntervalItem.setOnClickListener(view -> {
            HashMap<String, String> map1 = new HashMap<>();
            map1.put("ev_systemset", "停留标示");
            MobclickAgent.onEvent(this, "ev_systemset", map1);
            selectedIndex = MapPreferences.getInstance(this).getHistoryPreference();
            currentPreferenceTitle = R.string.preference_title_history_interval;
            showChoiceDialog(R.string.preference_title_history_interval,
                    R.array.entries_list_preference_history_interval,
                    MapPreferences.getInstance(this).getHistoryPreference());
        });
        // Accounts whose name equals the fixed trial-user string cannot change the map provider,
        // so the row and its divider are hidden.
        if (CarOnlineApp.sAccount.equals("体验用户")) {
            useMapItem.setVisibility(View.GONE);
            useMapDivider.setVisibility(View.GONE);
        }
        useMapItem.setOnClickListener(view -> {
            HashMap<String, String> map1 = new HashMap<>();
            map1.put("ev_systemset", "选择地图");
            MobclickAgent.onEvent(this, "ev_systemset", map1);
            selectedIndex = MapPreferences.getInstance(this).getMapPreference();
            currentPreferenceTitle = R.string.preference_title_map;
            showChoiceDialog(R.string.preference_title_map,
                    R.array.entries_list_preference_map_no_google,
                    MapPreferences.getInstance(this).getMapPreference());
        });
        // Map type 1 opens OfflineAMapActivity; every other type opens OfflineBMapActivity,
        // matching the label chosen above.
        offlineMapItem.setOnClickListener(view -> {
            HashMap<String, String> map1 = new HashMap<>();
            map1.put("ev_systemset", "离线地图");
            MobclickAgent.onEvent(this, "ev_systemset", map1);
            if (MapPreferences.getInstance(this).getMapPreference() == 1) {
                Intent nextIntent = new Intent(SettingActivity.this,
                        OfflineAMapActivity.class);
                startActivity(nextIntent);
            } else {
                Intent nextIntent = new Intent(SettingActivity.this,
                        OfflineBMapActivity.class);
                startActivity(nextIntent);
            }
        });
        leftButton.setOnClickListener(view -> {
            finish();
        });
        // Only valid community users may edit the radius. The dialog accepts only an integer from
        // 200 to 5000 inclusive.
        fenceRadiusItem.setOnClickListener(view -> {
            if (CarOnlineApp.isCommunityUserValid()) {
                View view1 = getLayoutInflater().inflate(R.layout.dialog_default_fence_radius, null);
                final EditText et =
                        (EditText) view1.findViewById(R.id.et_fence_radius);
                et.setText(String.valueOf(fenceRadius));
                new AlertDialog.Builder(SettingActivity.this)
                        .setInverseBackgroundForced(true)
                        .setTitle(R.string.preference_title_efence_radius)
                        .setView(view1)
                        .setPositiveButton(R.string.ok, (dialog, which) -> {
                            // Empty input saves nothing and shows a check-input toast; the dialog
                            // still closes because the positive button dismisses it.
                            if (TextUtils.isEmpty(et.getText().toString())) {
                                Toast.makeText(SettingActivity.this,
                                        getString(R.string.cmd_check_input), Toast.LENGTH_SHORT)
                                        .show();
                                return;
                            } else {
                                try {
                                    // Text such as "12a" or "99999999999" makes Integer.valueOf
                                    // throw. That exception is caught below and gets the same
                                    // range toast as an out-of-range value such as 150 or 6000.
                                    int input =
                                            Integer.valueOf(et.getText().toString());
                                    if (input >= 200
                                            && input <= 5000) {
                                        PreferenceUtils
                                                .putInt("key_list_preference_fence_radius",
                                                        input);
                                        fenceRadiusValue.setText(String.valueOf(input) + getString(R.string.unit_meter));
                                    } else {
                                        Toast.makeText(SettingActivity.this,
                                                R.string.notice_efence_radius,
                                                Toast.LENGTH_SHORT).show();
                                    }
                                } catch (Exception e) {
                                    Toast.makeText(SettingActivity.this,
                                            R.string.notice_efence_radius,
                                            Toast.LENGTH_SHORT).show();
                                }
                            }
                        })
                        .setNegativeButton(R.string.cancel, null).create()
                        .show();
            } else {
                // Clearing clickability after the listener is set means later taps on the row no
                // longer reach this listener, so the warning appears once.
                fenceRadiusItem.setClickable(false);
                fenceRadiusItem.clearFocus();
                Toast.makeText(this, getString(R.string.modify_warm),
                        Toast.LENGTH_SHORT).show();
            }
        });

    }


    /**
     * Builds a single-choice dialog from the given title and string array, with index preselected.
     * Radio taps only update selectedIndex. OK dispatches on currentPreferenceTitle: it
     * range-checks the index against that setting's own labels, saves it, updates the row label
     * and logs an analytics event. The map branch does not save directly; it opens a confirmation
     * dialog. Cancel leaves the stored preference as it was.
     */
    private void showChoiceDialog(int title, int items, int index) {
        AlertDialog.Builder b = new AlertDialog.Builder(this);
        b.setTitle(title);
        b.setSingleChoiceItems(items, index,
                (dialog, which) -> selectedIndex = which);
        b.setPositiveButton(R.string.ok, (dialog, which) -> {
            int i = selectedIndex;
            if (currentPreferenceTitle == R.string.preference_title_monitor_interval) {
                if (i >= 0 && i <= monitorIntervalEntries.length - 1) {
                    saveMonitorInterval(i);
                    monitorIntervalValue.setText(monitorIntervalEntries[i]);

                    HashMap<String, String> map1 = new HashMap<>();
                    map1.put("ev_monitorinterval", monitorIntervalEntries[i]);
                    MobclickAgent.onEvent(this, "ev_monitorinterval", map1);
                }
            } else if (currentPreferenceTitle == R.string.preference_title_track_interval) {
            	
            	if (i >= 0 && i <= trackIntervalEntries.length - 1) {
                    MapPreferences.getInstance(this).setTrackPreference(i);
                    trackIntervalValue.setText(trackIntervalEntries[i]);
                    HashMap<String, String> map1 = new HashMap<>();
                    map1.put("ev_trackinterval", trackIntervalEntries[i]);
                    MobclickAgent.onEvent(this, "ev_trackinterval", map1);
                }
            } else if (currentPreferenceTitle == R.string.preference_title_history_interval) {
                if (i >= 0 && i <= historyIntervalEntries.length - 1) {
                    MapPreferences.getInstance(this).setHistoryPreference(i);
                    historyIntervalValue.setText(historyIntervalEntries[i]);
                    HashMap<String, String> map1 = new HashMap<>();
                    map1.put("ev_historyinterval", historyIntervalEntries[i]);
                    MobclickAgent.onEvent(this, "ev_historyinterval", map1);
                }
            } else if (currentPreferenceTitle == R.string.preference_title_map) {
                // A map change is offered only when the chosen label differs from the one shown.
                // Picking the map already displayed closes the dialog with no prompt.
                if (i >= 0 && i <= mapEntries.length - 1) {
                    selectedMapIndex = i;
                    if (mapEntries == null
                            || selectedMapIndex < mapEntries.length) {
                        String oldValue = useMapValue.getText().toString();
                        String newValue = mapEntries[selectedMapIndex];
                        if (StringUtils.isEmpty(oldValue)
                                || !newValue.equals(oldValue)) {
                            showMapChangeDialog();
                        }
                    }
                }
            }
        });
        b.setNegativeButton(R.string.no, (dialog, which) -> {
        });
        b.create().show();
    }

    /**
     * Finishes this screen and opens LoginActivity with FLAG_ACTIVITY_CLEAR_TOP, so if that
     * activity is already in the task, everything above it is removed. The intent carries
     * start_program true and fromBoot false.
     */
    private void cancelToast() {
        finish();
        Intent nextIntent = new Intent(SettingActivity.this, LoginActivity.class);
        nextIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        nextIntent.putExtra("start_program", true);
        nextIntent.putExtra("fromBoot", false);
        startActivity(nextIntent);
    }

    /**
     * Saves the monitor interval index. When a WidgetProvider widget is on the home screen, it
     * also starts WidgetUpdateStateService. A failure to start the service is printed and
     * otherwise ignored, so the saved preference stands.
     */
    private void saveMonitorInterval(int interval) {
        MapPreferences.getInstance(this).setMonitorPreference(interval);
        if (AppConstants.isWidgetAdded(this, WidgetProvider.class)) {
            Intent intent = new Intent(
                    SettingActivity.this,
                    WidgetUpdateStateService.class);
            try {
                startService(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Confirmation before switching the map provider. OK saves selectedMapIndex, updates the row
     * label and logs the choice. For non-trial accounts it also sets manual_logout to false. It
     * then starts BootActivity with start_program and closes this screen and every activity
     * tracked by ActivityStateManager, so the app restarts from BootActivity. Dismissing the
     * dialog any other way leaves the map preference unchanged.
     */
    private void showMapChangeDialog() {

        new AlertDialog.Builder(SettingActivity.this)
                .setTitle(getString(R.string.dialog_title))
                .setMessage(getString(R.string.dialog_msg))
                .setPositiveButton(getString(R.string.dialog_ok),
                        (dialog, which) -> {
                    MapPreferences.getInstance(this).setMapPreference(
                            selectedMapIndex);
                    useMapValue.setText(mapEntries[selectedMapIndex]);
                    HashMap<String, String> map = new HashMap<String, String>();
                    map.put("map_type", mapEntries[selectedMapIndex]);
                    MobclickAgent.onEvent(this, "ev_map", map);
                    if (!CarOnlineApp.sAccount.equals("体验用户"))
                        PreferenceUtils
                                .putBoolean("manual_logout",
                                        false);
                    Intent nextIntent = new Intent(
                            SettingActivity.this,
                            BootActivity.class);
                    nextIntent.putExtra(
                            "start_program",
                            true);
                    startActivity(nextIntent);
                    dialog.dismiss();
                    finish();
                    ActivityStateManager.finishAll();
                }).create().show();

    }

    /**
     * Multi-choice list of the available interest points, prechecked from the saved set, keeping
     * at most three. The saved set is copied into beforeValues first so OK can record whether the
     * selection changed.
     */
    private void showInterestDialog() {
        final CharSequence[] items = MapPreferences.getInstance(this).getInterestPoints();
        // missingfeild[i] is true when item i is already in the saved set, giving the initial
        // checkmarks.
        boolean[] missingfeild = new boolean[items.length];
        final Set<String> values = MapPreferences.getInstance(this).getInterestPointSet();
        for (int i = 0; i < items.length; i++) {
            missingfeild[i] = values.contains(items[i].toString());
        }
        Set<String> beforeValues = new HashSet<String>();
        beforeValues.addAll(values);
        interestDialog = new AlertDialog.Builder(this)
                .setTitle(R.string.preference_title_interest)
                .setMultiChoiceItems(items, missingfeild,
                        (dialog, which, isChecked) -> {
                    if (isChecked) {
                        // A fourth check is refused. The dialog is closed, a limit toast appears,
                        // and this method runs again to build a new dialog.
                        if (values.size() < 3)
                            values.add(items[which].toString());
                        else {
                            interestDialog.dismiss();
                            Toast.makeText(this,
                                    R.string.preference_interest_point,
                                    Toast.LENGTH_SHORT).show();
                            showInterestDialog();
                        }
                    } else if (!isChecked
                            && values.contains(items[which].toString())) {
                        values.remove(items[which].toString());
                    }

                }).setPositiveButton(R.string.ok, (dialog, which) -> {
                    if (values != null && values.size() <= 3) {
                        String value = "";
                        // Strips the brackets from the set's toString to get a comma-separated
                        // list. For example, "[Gas, Park]" gives substring(1, 10), which is "Gas,
                        // Park". An empty set stays as "".
                        if (!values.isEmpty())
                            value = values
                                    .toString()
                                    .substring(
                                            values.toString().indexOf("[") + 1,
                                            values.toString().lastIndexOf("]"));
                        MapPreferences.getInstance(this).setInterestPointString(value);
                        interestPointValue.setText(value);
                        // The interest point toggle is on only when at least one point is
                        // selected. The change flag is set when the new selection differs from the
                        // snapshot taken before the dialog opened.
                        MapPreferences.getInstance(this).setToggleInterestPoint(!values.isEmpty());
                        Set<String> after = new HashSet<String>();
                        after.addAll(values);
                        MapPreferences.getInstance(this).setChangeInterestPoint(
                                StringUtils.isSameSet(beforeValues, after) ? false : true);
                    } else {
                        // More than three selected points are not saved; the limit toast appears
                        // and the dialog is rebuilt.
                        Toast.makeText(this,
                                R.string.preference_interest_point,
                                Toast.LENGTH_SHORT).show();
                        showInterestDialog();
                    }
                }).setNegativeButton(R.string.no, (dialog, which) -> {
                }).create();
        interestDialog.show();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Pairs with MobclickAgent.onPause below so the analytics library can measure time spent
        // on this screen.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reacts to the result code. A result of 99 flips the pattern switch once more, returning
        // it to its state before the tap that opened the pattern screen. Any other result keeps
        // the new state.
        switch (resultCode) {
            case 99:
                patternLockToggle.toggle();
                break;

            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels any pending measurement or clearing task so that its main-thread callback never
        // runs against a destroyed activity.
        subscriptions.dispose();
    }
}
