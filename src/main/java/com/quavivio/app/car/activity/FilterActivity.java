/*
 * Routes the message passed in its launching intent without showing any UI. onCreate reads the
 * gnps_msg and same_msg extras and either opens AlarmListActivity filtered by user or, when the
 * message carries a parsable alarm, builds an Alarm and opens the alarm location screen that
 * matches the saved map preference. Every path ends in finish(), and
 * CarOnlineApp.isShowNotification is set to true first.
 */
package com.quavivio.app.car.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.quavivio.app.car.CarOnlineApp;
import com.quavivio.app.car.activity.alarm.BAlarmLocationActivity;
import com.quavivio.app.car.bean.Alarm;
import com.quavivio.app.util.MapPreferences;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import org.json.JSONException;
import org.json.JSONObject;

public class FilterActivity extends Activity {
    LocalBroadcastManager broadcastManager;

    private final String tag = "FilterActivity";

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        CarOnlineApp.isShowNotification = true;
        broadcastManager = LocalBroadcastManager.getInstance(this);
        String filterMsg = getIntent().getStringExtra("gnps_msg");
        String sameMsg = getIntent().getStringExtra("same_msg");

        Intent intent = new Intent();

        if (!TextUtils.isEmpty(filterMsg)) {
            // A message equal to same_msg is not parsed; it goes straight to the alarm list.
            if (!TextUtils.isEmpty(sameMsg) && filterMsg.equals(sameMsg)) {
                intent.putExtra("FILTER", "user");
                intent.setClass(this, AlarmListActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
                finish();
                return;
            }

            int mapType = MapPreferences.getInstance(this).getMapPreference();

            // Each preference value picks a location screen; any value other than 1, 2 or 3 falls
            // to BAlarmLocationActivity, and the same preference later decides which coordinate
            // pair is read.
            if (mapType == 3) {
                intent.setClass(this, GAlarmLocationActivity.class);
            } else if (mapType == 2) {
                intent.setClass(this, TAlarmLocationActivity.class);
            } else if (mapType == 1) {
                intent.setClass(this, AMapAlarmLocationActivity.class);
            } else {
                intent.setClass(this, BAlarmLocationActivity.class);
            }

            String alarm;
            try {
                // Expects an object with an extras object whose type is 1 and whose alarm is a
                // comma-separated string; a missing extras makes getJSONObject throw into the
                // catch below.
                JSONObject result = new JSONObject(filterMsg);
                if (result != null) {
                    JSONObject extras = result.getJSONObject("extras");
                    if (extras != null && extras.has("type") && extras.optInt("type") == 1 && extras.has("alarm")) {
                        alarm = extras.optString("alarm");
                        if (!TextUtils.isEmpty(alarm)) {
                            // Fields by index: 0 device name, 1 alarm type, 2 time, 3 and 4 one
                            // latitude/longitude pair, 5 and 6 another, 7 speed, 9 IMEI; index 8
                            // is not read. For example, a 7-field string gets speed 0 and an empty
                            // IMEI, while a 10-field one fills both; fewer than 7 fields falls
                            // through to the alarm list.
                            String[] sec = alarm.split(",");
                            if (sec.length >= 7) {
                                Alarm alarmBean = new Alarm();
                                alarmBean.dev_name = sec[0];
                                alarmBean.alarm_type = sec[1];
                                // A malformed time is handed to ThrowableExtension.printStackTrace and left at its default, and
                                // parsing continues.
                                try {
                                    alarmBean.alarm_time = Long.parseLong(sec[2]);
                                } catch (NumberFormatException e) {
                                    ThrowableExtension.printStackTrace(e);
                                }
                                if (sec.length >= 8) {
                                    // A non-numeric speed, latitude or longitude throws
                                    // NumberFormatException to the outer catch, unlike a bad time,
                                    // which is caught just above.
                                    alarmBean.speed = Integer.parseInt(sec[7]);
                                } else {
                                    alarmBean.speed = 0;
                                }

                                if (sec.length >= 10) {
                                    alarmBean.imei = sec[9];
                                } else {
                                    alarmBean.imei = "";
                                }

                                // Preference 0, which also selects BAlarmLocationActivity, reads
                                // fields 5 and 6; every other preference reads fields 3 and 4.
                                if (MapPreferences.getInstance(this).getMapPreference() == 0) {
                                    alarmBean.lat = Double.parseDouble(sec[5]);
                                    alarmBean.lng = Double.parseDouble(sec[6]);
                                } else {
                                    alarmBean.lat = Double.parseDouble(sec[3]);
                                    alarmBean.lng = Double.parseDouble(sec[4]);
                                }

                                intent.putExtra("ALARM", alarmBean);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                startActivity(intent);
                                finish();
                                return;
                            }
                        }
                    }
                }

            } catch (JSONException | NumberFormatException e) {
                // After the catch, execution still reaches the alarm-list fallback below, so a
                // parse failure also starts AlarmListActivity.
                ThrowableExtension.printStackTrace(e);
                finish();
            }

        }

        // Reached when the message is empty, lacks a type-1 alarm, has too few fields, or failed
        // to parse.
        intent.putExtra("FILTER", "user");
        intent.setClass(this, AlarmListActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
        finish();
    }

    protected void onDestroy() {
        super.onDestroy();
        if (broadcastManager != null) {
            broadcastManager = null;
        }
    }
}
