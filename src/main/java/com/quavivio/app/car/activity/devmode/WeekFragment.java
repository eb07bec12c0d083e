/*
 * Edits the weekly mode: seven toggle views hold the days as their selected state, and
 * ChooseTimeActivity supplies the time. Every change rebuilds tempWord in saveAlarms and
 * broadcasts it; tempWord stays empty until at least one day and a time are chosen. loadData fills
 * the views from devMode.content when the device is already in weekly mode, so newInstance must
 * set devMode before the view is created.
 */
package com.quavivio.app.car.activity.devmode;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.TextView;

import com.quavivio.app.car.R;
import com.quavivio.app.car.bean.DevMode;
import com.quavivio.app.car.bean.DeviceInfo;
import com.quavivio.app.car.widget.MyActionbar;

import java.util.Locale;

/**
 * 每周定位: the weekdays and the time of day the device wakes up to locate. Content is
 * "days,HH:mm", each digit 1-7 a weekday from Monday, e.g. "135,08:30" (see DeviceModeBean).
 */
public class WeekFragment extends BaseFragment {
    private static final int REQUEST_CODE_TIME = 0;
    private static final int[] DAY_IDS = {R.id.week_1, R.id.week_2, R.id.week_3, R.id.week_4, R.id.week_5, R.id.week_6, R.id.week_7};

    private final TextView[] dayViews = new TextView[7];
    private TextView timeText;
    /**
     * -1 means no time has been chosen yet; showTime then shows the prompt and saveAlarms keeps
     * tempWord empty.
     */
    private int hour = -1;
    private int minute;

    public static WeekFragment newInstance(DevMode devMode, DeviceInfo deviceInfo) {
        WeekFragment fragment = new WeekFragment();
        fragment.devMode = devMode;
        fragment.deviceInfo = deviceInfo;
        // PAGE_ALARM makes submit use checkAlarms and getAlarmParam below.
        fragment.pageType = PAGE_ALARM;
        fragment.mode = DevTimeActivity.WEEK_MODE;
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_week;
    }

    @Override
    protected void initView() {
        MyActionbar topbar = getView().findViewById(R.id.topbar);
        topbar.setTitle(R.string.title_mode_week);
        topbar.setLeftImageResource(R.drawable.btn_back);
        // The view at index i is written as digit i+1 by days(), and loadData maps the digit back
        // with charAt minus '1'.
        for (int i = 0; i < 7; i++) {
            dayViews[i] = getView().findViewById(DAY_IDS[i]);
            dayViews[i].setOnClickListener(v -> {
                // The selected state is the only record of which days are chosen.
                v.setSelected(!v.isSelected());
                saveAlarms();
            });
        }
        timeText = getView().findViewById(R.id.tv_week_time);
        timeText.setOnClickListener(v -> {
            Intent intent = new Intent(getContext(), ChooseTimeActivity.class);
            // This page asks only for a time, with no location-mode choice.
            intent.putExtra("show_loc_mode", false);
            startActivityForResult(intent, REQUEST_CODE_TIME);
        });
    }

    /** the saved days and time when the device already is in weekly mode */
    @Override
    protected void loadData() {
        // Content saved for another mode has a different format, so it is ignored.
        if (devMode == null || devMode.mode != DevTimeActivity.WEEK_MODE || TextUtils.isEmpty(devMode.content)) {
            return;
        }
        String[] parts = devMode.content.split(",");
        // Needs a days part and a time part that contains a colon, e.g. "135,08:30" splits into
        // "135" and "08:30".
        if (parts.length < 2 || parts[1].indexOf(':') < 0) {
            return;
        }
        for (int i = 0; i < parts[0].length(); i++) {
            // For example '3' - '1' = 2, the third view; characters outside 1-7 are skipped.
            int day = parts[0].charAt(i) - '1';
            if (day >= 0 && day < 7) {
                dayViews[day].setSelected(true);
            }
        }
        String[] hm = parts[1].trim().split(":");
        hour = Integer.parseInt(hm[0].trim());
        minute = Integer.parseInt(hm[1].trim());
        // The saved choice is shown, but tempWord stays empty and nothing is broadcast until the
        // user changes something.
        showTime();
    }

    private void showTime() {
        timeText.setText(hour < 0 ? getString(R.string.dev_mode_choose_time) : String.format(Locale.US, "%02d:%02d", hour, minute));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_TIME && resultCode == Activity.RESULT_OK && data != null) {
            // Only hour and minute are read; am_pm adds nothing because hour is already 0-23.
            hour = data.getIntExtra("hour", 0);
            minute = data.getIntExtra("minute", 0);
            showTime();
            saveAlarms();
        }
    }

    @Override
    protected void saveAlarms() {
        // Monday and Wednesday at 8:30 give "13,08:30"; with no day chosen, or hour still -1, the
        // result is "". Locale.US keeps the digits ASCII.
        tempWord = days().length() == 0 || hour < 0 ? "" : days() + "," + String.format(Locale.US, "%02d:%02d", hour, minute);
        super.saveAlarms();
    }

    private String days() {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 7; i++) {
            if (dayViews[i].isSelected()) {
                // The digits come out Monday first because the loop starts at index 0.
                sb.append(i + 1);
            }
        }
        return sb.toString();
    }

    @Override
    protected String getAlarmParam() {
        return tempWord;
    }

    @Override
    protected boolean checkAlarms() {
        // An empty tempWord means a day or the time is missing.
        if (TextUtils.isEmpty(tempWord)) {
            showToast(getString(R.string.dev_mode_no_week));
            return false;
        }
        return true;
    }
}
