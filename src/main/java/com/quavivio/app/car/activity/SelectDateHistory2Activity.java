/*
 * Lets the user pick a device and a start/end time range, then opens a history screen with that
 * range. Five tabs set preset ranges through selectDateRange, two picker dialogs set either end by
 * hand, and a device chosen from the car list screen comes back through onActivityResult. Every
 * path writes the same startMillis and endMillis fields and their on-screen text. openHistory
 * reads those fields, and dateType decides whether a new device resets the range.
 */
package com.quavivio.app.car.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quavivio.app.car.R;
import com.quavivio.app.car.bean.Device;
import com.quavivio.app.car.dialog.DateTimePickerDialog;
import com.quavivio.app.car.widget.MyActionbar;
import com.quavivio.app.framework.app.BaseActivity;
import com.quavivio.app.util.MapPreferences;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Declared abstract, so it is only shown through subclasses.
 */
public abstract class SelectDateHistory2Activity extends BaseActivity{
    @BindView(R.id.history2_actionbar)
    MyActionbar mActionbar;
    @BindView(R.id.bottom_layout)
    View mBottomLayout;
    @BindView(R.id.history2_map_layout)
    FrameLayout mMapLayout;
    @BindView(R.id.history2_start_layout)
    View mStartLayout;
    @BindView(R.id.history2_dev_layout)
    View mDevLayout;
    @BindView(R.id.history2_end_layout)
    View mEndLayout;
    @BindView(R.id.history2_dev_name)
    TextView mDevNameTxt;
    @BindView(R.id.history2_change_dev)
    TextView mChangeDevTxt;
    @BindView(R.id.history2_tablayout)
    TabLayout mTabLayout;
    @BindView(R.id.history2_start_time)
    TextView mStartTxt;
    @BindView(R.id.history2_end_time)
    TextView mEndTxt;
    @BindView(R.id.history2_next_btn)
    Button mNextBtn;

    private DateTimePickerDialog dateDialog;
    /**
     * String ids for the tabs, in the same order as the TYPE_ constants, so a tab's position
     * equals its date type.
     */
    private int[] tabTitles = new int[]{R.string.last_week, R.string.current_week, R.string.yesterday, R.string.today, R.string.newest};

    public static final String DEVICE_DATA_KEY = "device_data";

    protected Device device;
    /**
     * Epoch milliseconds, package-visible so the tab listener and picker callback can share them;
     * both stay 0 until a range is first set.
     */
    long startMillis;
    long endMillis;

    public static final int TYPE_LAST_WEEK = 0;
    public static final int TYPE_THIS_WEEK = 1;
    public static final int TYPE_YESTERDAY = 2;
    public static final int TYPE_TODAY = 3;
    public static final int TYPE_NEWEST = 4;
    public static final int TYPE_EXTRA = 5;

    /**
     * Starts as TYPE_NEWEST to match the last tab, which is preselected.
     */
    int dateType = TYPE_NEWEST;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_date_history2);
        ButterKnife.bind(this);

        showTabActionDialog();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result carrying a device extra is used, whatever the request or result code.
        if(data != null && data.hasExtra(DEVICE_DATA_KEY)){
            device = (Device) data.getSerializableExtra(DEVICE_DATA_KEY);
            if(device != null) {
                mDevNameTxt.setText(device.name);

                // Only the newest range depends on the device's last GPS time, so other preset or
                // hand-picked ranges are kept when the device changes.
                if (dateType == TYPE_NEWEST){
                    setDefaultRangeFromDevice();
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only the most recently shown picker is held, and it is dismissed so it does not outlive
        // the activity's window.
        if (null != dateDialog) {
            dateDialog.dismiss();
        }
    }

    private void showTabActionDialog() {
        mActionbar.initActionbar(true, R.string.history_choose_time, 0, 0);
        // The starting device comes from the launching intent and may be absent, leaving the name
        // text unchanged.
        device = (Device) getIntent().getSerializableExtra(DEVICE_DATA_KEY);
        if(device != null) {
            mDevNameTxt.setText(device.name);
        }
        mStartLayout.setOnClickListener(v -> {
            showDatePicker(true);
        });
        mEndLayout.setOnClickListener(v -> {
            showDatePicker(false);
        });
        mNextBtn.setOnClickListener(v -> {
            openHistory();
        });
        mDevLayout.setOnClickListener(v -> {
            cancelToast();
        });
        // The listener is registered before any tab exists, so selecting the last tab when it is
        // added also reaches it.
        mTabLayout.addOnTabSelectedListener(new DateTabSelectedListener(this));
        for (int title : tabTitles) {
            TabLayout.Tab tab = mTabLayout.newTab();
            View v = LayoutInflater.from(this).inflate(R.layout.item_history_tab, null);
            View root = v.findViewById(R.id.root);
            TextView textv = (TextView) v.findViewById(R.id.text);
            textv.setText(title);
            tab.setCustomView(v);
            // Matching is by resource id value, so only the final tab gets the highlighted
            // background, white text and initial selection.
            if (title == tabTitles[tabTitles.length - 1]) {//设备最近上报时间
                root.setBackgroundResource(R.drawable.history_button_bg);
                textv.setTextColor(Color.WHITE);
                mTabLayout.addTab(tab, true);
            } else {
                root.setBackgroundDrawable(null);
                textv.setTextColor(getResources().getColor(R.color.text_black));
                mTabLayout.addTab(tab);
            }
        }
    }

    void selectDateRange(int dateType) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        // Ranges are built from the current local time; only second-level fields are reset, so
        // milliseconds carry over from now.
        switch (dateType) {
            case TYPE_LAST_WEEK:
                int week = calendar.get(Calendar.DAY_OF_WEEK);
                if (week == Calendar.SUNDAY) {
                }
                // Steps back one week, then snaps to that week's Sunday 00:00:00 and Saturday
                // 23:59:59, with week bounds as the default Calendar defines them.
                calendar.add(Calendar.WEEK_OF_YEAR, -1);
                calendar.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
                calendar.set(Calendar.HOUR_OF_DAY, 0);
                calendar.set(Calendar.MINUTE, 0);
                calendar.set(Calendar.SECOND, 0);
                startMillis = calendar.getTimeInMillis();
                mStartTxt.setText(formatDate(calendar.getTime()));
                calendar.set(Calendar.DAY_OF_WEEK, Calendar.SATURDAY);
                calendar.set(Calendar.HOUR_OF_DAY, 23);
                calendar.set(Calendar.MINUTE, 59);
                calendar.set(Calendar.SECOND, 59);
                endMillis = calendar.getTimeInMillis();
                mEndTxt.setText(formatDate(calendar.getTime()));
                break;
            case TYPE_THIS_WEEK:
                // The end is "now", taken before the calendar is moved back to the week's Sunday
                // at midnight.
                endMillis = calendar.getTimeInMillis();
                mEndTxt.setText(formatDate(calendar.getTime()));
                calendar.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
                calendar.set(Calendar.HOUR_OF_DAY, 0);
                calendar.set(Calendar.MINUTE, 0);
                calendar.set(Calendar.SECOND, 0);
                startMillis = calendar.getTimeInMillis();
                mStartTxt.setText(formatDate(calendar.getTime()));
                break;

            case TYPE_YESTERDAY:
                // If run on any day at 14:05, this gives yesterday 00:00:00 to 23:59:59.
                calendar.add(Calendar.DAY_OF_YEAR, -1);
                calendar.set(Calendar.HOUR_OF_DAY, 0);
                calendar.set(Calendar.MINUTE, 0);
                calendar.set(Calendar.SECOND, 0);

                startMillis = calendar.getTimeInMillis();
                mStartTxt.setText(formatDate(calendar.getTime()));

                calendar.set(Calendar.HOUR_OF_DAY, 23);
                calendar.set(Calendar.MINUTE, 59);
                calendar.set(Calendar.SECOND, 59);

                endMillis = calendar.getTimeInMillis();
                mEndTxt.setText(formatDate(calendar.getTime()));
                break;
            case TYPE_TODAY:
                // The end is the current moment, and the start is midnight of the same day.
                endMillis = calendar.getTimeInMillis();
                mEndTxt.setText(formatDate(calendar.getTime()));
                calendar.set(Calendar.HOUR_OF_DAY, 0);
                calendar.set(Calendar.MINUTE, 0);
                calendar.set(Calendar.SECOND, 0);
                startMillis = calendar.getTimeInMillis();
                mStartTxt.setText(formatDate(calendar.getTime()));
                break;
            case TYPE_NEWEST:
                setDefaultRangeFromDevice();
                break;
            default:
                break;
        }
    }

    private void cancelToast() {
        // Opens the car list for a result; the chosen device returns in onActivityResult.
        Intent data = new Intent(this, CarListActivity.class);
        startActivityForResult(data, 0);
    }

    private void showDatePicker(boolean isStart) {
        // The dialog opens at the end's current value, and the callback is told which end it
        // edits.
        dateDialog = DateTimePickerDialog.showDialog(this, isStart ? startMillis : endMillis, new DatePickedCallback(this, isStart));
    }

    private void openHistory() {
        // A range with zero or negative length is refused with a toast and nothing is opened.
        if (endMillis <= startMillis) {
            Toast.makeText(this, getString(R.string.end_more_than_start_error), Toast.LENGTH_SHORT).show();
            return;
        }
        Intent in = MapPreferences.getInstance(this).getHistory2Intent(this);
        // The receiving screen gets times in whole seconds; integer division drops the
        // milliseconds.
        in.putExtra("START_TIME", startMillis / 1000);
        in.putExtra("END_TIME", endMillis / 1000);
        in.putExtra(DEVICE_DATA_KEY, device);
        in.putExtra("DATE_TYPE", dateType);
        startActivity(in);
    }

    String formatDate(Date date) {
        // A new formatter per call with a fixed locale gives the same 24-hour numeric text on
        // every device locale.
        SimpleDateFormat format = new SimpleDateFormat("yyyy.MM.dd HH:mm:ss", Locale.US);
        return format.format(date);
    }

    // The 24 hours ending at the device's last GPS time
    private void setDefaultRangeFromDevice() {
        // Without device state, endMillis keeps its previous value, which is 0 if nothing has set
        // it yet.
        if(device != null && device.state != null) {
            // gps_time is in seconds; multiplying by a long literal keeps the product in long
            // arithmetic.
            endMillis = device.state.gps_time * 1000L;
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(endMillis);
        mEndTxt.setText(formatDate(calendar.getTime()));

        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        int second = calendar.get(Calendar.SECOND);
        int milliSecond = calendar.get(Calendar.MILLISECOND);
        // Moving back one calendar day and restoring the time-of-day fields gives the same clock
        // time the day before: an end of 08:30:15 gives a start of 08:30:15 one day earlier.
        calendar.add(Calendar.DAY_OF_YEAR, -1);
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);
        calendar.set(Calendar.SECOND, second);
        calendar.set(Calendar.MILLISECOND, milliSecond);
        startMillis = calendar.getTimeInMillis();
        mStartTxt.setText(formatDate(calendar.getTime()));
    }
}
