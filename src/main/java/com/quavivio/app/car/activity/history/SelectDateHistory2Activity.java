/*
 * Lets the user choose a device and a time range for a history track query, then starts the
 * history screen. The range comes from one of five tabs or from the date picker. For the newest
 * tab it runs from the device's last GPS time back one day. Selecting a tab runs applyTabRange and
 * records dateType. Changing the device through CarListActivity returns via onActivityResult and,
 * on the newest tab, fetches the device's current state before recomputing. Next checks the range
 * and passes it in seconds with the device and dateType.
 */
package com.quavivio.app.car.activity.history;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.baidu.mapapi.model.LatLng;
import com.quavivio.app.car.CarOnlineApp;
import com.quavivio.app.car.R;
import com.quavivio.app.car.UserSession;
import com.quavivio.app.car.activity.CarListActivity;
import com.quavivio.app.car.bean.DeviceInfo;
import com.quavivio.app.car.bean.DeviceState;
import com.quavivio.app.car.bean.RespDevicesTracking;
import com.quavivio.app.car.dialog.DatePickerDialog;
import com.quavivio.app.car.widget.MyActionbar;
import com.quavivio.app.framework.app.BaseActivity;
import com.quavivio.app.newbusiness.data.ApiClient;
import com.quavivio.app.newbusiness.data.ExceptionHandle;
import com.quavivio.app.newbusiness.data.ResponseSubscriber;
import com.quavivio.app.newbusiness.data.RxSchedulers;
import com.quavivio.app.util.AppSettings;
import android.support.design.widget.TabLayout;
import com.zenvelia.utils.DateUtils;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

/**
 * 按时间选择页面，可选时间段、停留点间隔时间，然后进入历史轨迹查询。
 */
public abstract class SelectDateHistory2Activity extends BaseActivity {

    @BindView(R.id.history2_actionbar)
    MyActionbar mActionbar;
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
    @BindView(R.id.history2_map_layout)
    FrameLayout mMapLayout;
    @BindView(R.id.history2_dev_layout)
    View mDevLayout;
    @BindView(R.id.history2_start_layout)
    View mStartLayout;
    @BindView(R.id.history2_end_layout)
    View mEndLayout;
    @BindView(R.id.bottom_layout)
    View mBottomLayout;
    @BindView(R.id.history2_next_btn)
    Button mNextBtn;

    /**
     * Range bounds in epoch milliseconds, written by applyTabRange, onDatePicked and
     * setDefaultRange and divided by 1000 when sent.
     */
    private long startMillis, endMillis;
    private DatePickerDialog datePicker;
    protected DeviceInfo device;
    //默认就是最近
    private int dateType = 4;
    /**
     * Order matters: a tab's position is its case number in applyTabRange, so the last entry,
     * newest, is position 4.
     */
    private int[] tabTitles = new int[]{R.string.last_week, R.string.current_week, R.string.yesterday,
            R.string.today, R.string.newest};
    /**
     * True until the first newest selection, which builds the range from the device state already
     * held instead of querying the server.
     */
    private boolean firstLoad = true;
    private String[] intervalOptions;
    /**
     * Item currently ticked in the interval dialog; it is saved only when the dialog is confirmed.
     */
    private int intervalIndex;

    /**
     * Called after a successful tracking query with the device's latest coordinates; empty here.
     */
    protected void onLocationReady(LatLng location) {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null && data.hasExtra("device_data")) {
            device = (DeviceInfo) data.getSerializableExtra("device_data");
            if (device != null) {
                mDevNameTxt.setText(device.getName());
                if (dateType == 4) {
                    onNewestSelected();
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_select_date_history2);
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        mActionbar.initActionbar(true, R.string.history_choose_time,
                R.string.preference_title_interval, 0);
        intervalOptions =
                getResources().getStringArray(R.array.entries_list_preference_history_interval);
        mActionbar.setRightTextClickListener(view -> onIntervalSettingClick(view));
        // The third-party map credit is hidden when the setting is empty.
        TextView companyView = findViewById(R.id.tv_map_third_company);
        String company = AppSettings.getInstance(this).getMapThirdCompany();
        companyView.setText(company);
        companyView.setVisibility(TextUtils.isEmpty(company) ? View.GONE : View.VISIBLE);

        Intent intent = getIntent();
        device = (DeviceInfo) intent.getSerializableExtra("device_data");
        if (device != null) {
            mDevNameTxt.setText(device.getName());
        }
        mStartLayout.setOnClickListener(view -> onStartLayoutClick(view));
        mEndLayout.setOnClickListener(view -> onEndLayoutClick(view));
        mNextBtn.setOnClickListener(view -> onNextClick(view));
        mDevLayout.setOnClickListener(view -> onDeviceLayoutClick(view));
        // The listener is registered before the tabs are added, so adding the newest tab as
        // selected calls onTabSelected and sets the starting range during onCreate. That path
        // reads device and its state, so both must come with the intent.
        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                View view = tab.getCustomView();
                View rootView = view.findViewById(R.id.root);
                TextView textView = view.findViewById(R.id.text);
                rootView.setBackgroundResource(R.drawable.history_button_bg);
                textView.setTextColor(0xFFFFFFFF);
                applyTabRange(tab.getPosition());
                dateType = tab.getPosition();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                View view = tab.getCustomView();
                View rootView = view.findViewById(R.id.root);
                TextView textView = view.findViewById(R.id.text);
                rootView.setBackgroundDrawable(null);
                textView.setTextColor(getResources().getColor(R.color.text_black));
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                View view = tab.getCustomView();
                View rootView = view.findViewById(R.id.root);
                TextView textView = view.findViewById(R.id.text);
                rootView.setBackgroundResource(R.drawable.history_button_bg);
                textView.setTextColor(0xFFFFFFFF);
                applyTabRange(tab.getPosition());
                dateType = tab.getPosition();
            }
        });
        for (int title : tabTitles) {
            TabLayout.Tab tab = mTabLayout.newTab();
            View view =
                    LayoutInflater.from(this).inflate(R.layout.item_history_tab, null);
            View rootView = view.findViewById(R.id.root);
            TextView textView = view.findViewById(R.id.text);
            textView.setText(title);
            tab.setCustomView(view);
            // Compares string resource ids; only the last title, newest, is added as selected.
            if (title == tabTitles[tabTitles.length - 1]) {
                rootView.setBackgroundResource(R.drawable.history_button_bg);
                textView.setTextColor(0xFFFFFFFF);
                //设置“最新”选中
                mTabLayout.addTab(tab, true);
            } else {
                rootView.setBackgroundDrawable(null);
                textView.setTextColor(getResources().getColor(R.color.text_black));
                mTabLayout.addTab(tab);
            }
        }
    }

    private void onDeviceLayoutClick(View view) {
        openCarList();
    }

    private void openCarList() {
        Intent intent = new Intent(this, CarListActivity.class);
        intent.putExtra("FROM_SELECT_DATE", true);
        startActivityForResult(intent, 0);
    }

    /**
     * Sets both bounds and both labels for a tab position. Position 4 defers to onNewestSelected,
     * and other values change nothing.
     */
    private void applyTabRange(int position) {
        Calendar calendar = Calendar.getInstance();
        Date date = new Date();
        calendar.setTime(date);
        switch (position) {
            case 0:
                // 上周
                SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd");
                // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday. On a Wednesday (4), now
                // minus 4 days is the previous Saturday, the end day. Six days before that is
                // Sunday, the start day, giving Sunday 00:00:00 to Saturday 23:59:59.
                int day_of_week = calendar.get(Calendar.DAY_OF_WEEK);
                long now = System.currentTimeMillis();
                Date date1 = DateUtils.parse(sf.format(new Date(now
                                - day_of_week * 24L * 3600L * 1000L - 6L * 24L * 3600L * 1000L))
                        + " 00:00:00", "yyyy-MM-dd HH:mm:ss");

                startMillis = date1.getTime();
                mStartTxt.setText(formatDateTime(date1));
                Date date2 = new Date(now - day_of_week * 24L * 3600L * 1000L);
                date2 = DateUtils.parse(sf.format(date2) + " 23:59:59", "yyyy-MM-dd HH:mm:ss");
                endMillis = date2.getTime();
                mEndTxt.setText(formatDateTime(date2));
                break;
            case 1:
                // 本周
                endMillis = calendar.getTimeInMillis();
                mEndTxt.setText(formatDateTime(calendar.getTime()));
                // Days since Sunday. On a Wednesday this is 3, so the start is that Sunday at
                // 00:00:00 and the end is now. The int product stays in range: at most 6 ×
                // 86,400,000 = 518,400,000 ms.
                int day = calendar.get(Calendar.DAY_OF_WEEK) - 1;
                now = System.currentTimeMillis();
                date1 = new Date(now - day * 24 * 3600 * 1000);
                sf = new SimpleDateFormat("yyyy-MM-dd");
                date1 = DateUtils.parse(sf.format(date1) + " 00:00:00",
                        "yyyy-MM-dd HH:mm:ss");
                startMillis = date1.getTime();
                mStartTxt.setText(formatDateTime(date1));
                break;
            case 2:
                // 昨天
                calendar.add(Calendar.DAY_OF_YEAR, -1);
                calendar.set(Calendar.HOUR_OF_DAY, 0);
                calendar.set(Calendar.MINUTE, 0);
                calendar.set(Calendar.SECOND, 0);
                startMillis = calendar.getTimeInMillis();
                mStartTxt.setText(formatDateTime(calendar.getTime()));
                calendar.set(Calendar.HOUR_OF_DAY, 23);
                calendar.set(Calendar.MINUTE, 59);
                calendar.set(Calendar.SECOND, 59);
                endMillis = calendar.getTimeInMillis();
                mEndTxt.setText(formatDateTime(calendar.getTime()));
                break;
            case 3:
                // 今天
                endMillis = calendar.getTimeInMillis();
                calendar.set(Calendar.HOUR_OF_DAY, 0);
                calendar.set(Calendar.MINUTE, 0);
                calendar.set(Calendar.SECOND, 0);
                startMillis = calendar.getTimeInMillis();
                mStartTxt.setText(formatDateTime(calendar.getTime()));
                mEndTxt.setText(formatDateTime(new Date(endMillis)));
                break;
            case 4:
                // 最新
                onNewestSelected();
                break;
            default:
                break;
        }
    }

    /**
     * 选中最新
     */
    private void onNewestSelected() {
        // The first call relies on device state already present. Later calls fetch it, and
        // setDefaultRange runs when the response arrives.
        if (firstLoad) {
            firstLoad = false;
            setDefaultRange();
        } else {
            queryTracking(device.getImei());
        }
    }

    /**
     * A new formatter on each call with Locale.US, so digits are Western whatever the device
     * locale.
     */
    private String formatDateTime(Date date) {
        return new SimpleDateFormat("yyyy.MM.dd HH:mm:ss", Locale.US).format(date);
    }

    /**
     * A blank IMEI returns before the loading dialog appears. The request runs on the IO scheduler
     * and its result comes back on the main thread, and an error hides the dialog and shows its
     * message. A null or empty data list only hides the dialog. Otherwise the first state is
     * stored on device, the default range is rebuilt from it and onLocationReady gets its
     * position.
     */
    private void queryTracking(String imei) {
        if (TextUtils.isEmpty(imei)) {
            return;
        }
        showLoadingMessage(getString(R.string.please_wait));
        //请求设备当前状态
        addDisposable(ApiClient.getInstance().getDevicesTracking(UserSession.getInstance().getToken(),
                CarOnlineApp.clientType, UserSession.getInstance().getUserId(), imei).compose(RxSchedulers.io())
                .compose(RxSchedulers.mainThread()).subscribeWith(
                        new ResponseSubscriber<RespDevicesTracking>() {
                            @Override
                            public void onError(ExceptionHandle.ResponeThrowable e) {
                                hideLoading();
                                showToast(e.getErrMessage());
                            }

                            @Override
                            public void onNext(RespDevicesTracking respDevicesTracking) {
                                hideLoading();
                                if (respDevicesTracking == null
                                        || respDevicesTracking.getData() == null
                                        || respDevicesTracking.getData().isEmpty()) {
                                    return;
                                }
                                DeviceState ds = respDevicesTracking.getData().get(0);
                                device.setState(ds);
                                setDefaultRange();
                                onLocationReady(new LatLng(ds.lat, ds.lng));
                            }
                        }
                ));
    }

    /**
     * Logs an analytics event, then loads the saved interval into intervalIndex, so confirming
     * without a new tick saves the same value.
     */
    private void onIntervalSettingClick(View view) {
        HashMap<String, String> map = new HashMap<>();
        map.put("ev_systemset", "停留标示");
        MobclickAgent.onEvent(this, "ev_systemset", map);
        intervalIndex = AppSettings.getInstance(this).getHistoryInterval();
        showIntervalDialog(R.string.preference_interval_time_set,
                R.array.entries_list_preference_history_interval,
                AppSettings.getInstance(this).getHistoryInterval());
    }

    /**
     * Ticking an item only updates intervalIndex, OK saves it, and the negative button just closes
     * the dialog.
     */
    private void showIntervalDialog(int titleId, int titleItemsId, int checkedItem) {
        AlertDialog.Builder b = new AlertDialog.Builder(this);
        b.setTitle(titleId);
        b.setSingleChoiceItems(titleItemsId, checkedItem,
                (dialog, which) -> onIntervalItemSelected(dialog, which));
        b.setPositiveButton(R.string.ok, this::onIntervalConfirmed);
        b.setNegativeButton(R.string.no, SelectDateHistory2Activity::onIntervalCancelled);
        AlertDialog dialog = b.create();
        dialog.show();
    }

    private void onIntervalItemSelected(DialogInterface dialog, int which) {
        intervalIndex = which;
    }

    /**
     * which is the button id here, not an item. The bounds check keeps intervalIndex inside
     * intervalOptions before it is saved and used as the analytics label.
     */
    private void onIntervalConfirmed(DialogInterface dialog, int which) {
        if (intervalIndex >= 0 && intervalIndex <= intervalOptions.length - 1) {
            AppSettings.getInstance(this).setHistoryInterval(intervalIndex);
            HashMap<String, String> map = new HashMap<>();
            map.put("ev_historyinterval", intervalOptions[intervalIndex]);
            MobclickAgent.onEvent(this, "ev_historyinterval", map);
        }
    }

    private static void onIntervalCancelled(DialogInterface dialog, int which) {
    }

    private void onStartLayoutClick(View view) {
        showDatePicker(true);
    }

    private void onEndLayoutClick(View view) {
        showDatePicker(false);
    }

    /**
     * The picker opens at the current start or end time, with its earliest allowed time taken from
     * the device type. The dialog is kept so onDestroy can dismiss it.
     */
    private void showDatePicker(boolean start) {
        long startTime = start ? startMillis : endMillis;
        datePicker = DatePickerDialog.create(this, startTime,
                DeviceInfo.getTrackStartTime(device.getDev_type()),
                (year, month, day, hour, minute) ->
                        onDatePicked(start, year, month, day, hour, minute));
    }

    /**
     * Unset calendar fields would keep the current time, so seconds and milliseconds are set
     * explicitly. A start picked at 08:30 becomes 08:30:00.000, and an end picked at 08:30 becomes
     * 08:30:59.059.
     */
    private void onDatePicked(boolean start, int year, int month, int day, int hour, int minute) {
        // 手动选择时间后不再对应任何标签
        dateType = 5;
        Calendar c = Calendar.getInstance();
        c.set(Calendar.YEAR, year);
        c.set(Calendar.MONTH, month);
        c.set(Calendar.DAY_OF_MONTH, day);
        c.set(Calendar.HOUR_OF_DAY, hour);
        c.set(Calendar.MINUTE, minute);
        String dateText;
        if (start) {
            c.set(Calendar.SECOND, 0);
            c.set(Calendar.MILLISECOND, 0);
            startMillis = c.getTimeInMillis();
            dateText = formatDateTime(c.getTime());
            mStartTxt.setText(dateText);
        } else {
            c.set(Calendar.SECOND, 59);
            c.set(Calendar.MILLISECOND, 59);
            endMillis = c.getTimeInMillis();
            dateText = formatDateTime(c.getTime());
            mEndTxt.setText(dateText);
        }
        // The selected tab loses its highlight but stays selected, so tapping it again fires
        // onTabReselected and restores its preset range.
        TabLayout.Tab tab = mTabLayout.getTabAt(mTabLayout.getSelectedTabPosition());
        if (tab != null && tab.getCustomView() != null) {
            View view = tab.getCustomView();
            View rootView = view.findViewById(R.id.root);
            TextView textView = view.findViewById(R.id.text);
            rootView.setBackgroundDrawable(null);
            textView.setTextColor(getResources().getColor(R.color.text_black));
        }
    }

    private void onNextClick(View view) {
        submitTimeRange();
    }

    /**
     * Rejects an end that is not after the start, then a span over 60 whole days. Integer division
     * counts 60 days 23 hours as 60, which passes, while 61 days is refused. The intent comes from
     * AppSettings and gets both bounds in seconds, the device and dateType.
     */
    private void submitTimeRange() {
        if (endMillis <= startMillis) {
            Toast.makeText(this, getString(R.string.end_more_than_start_error), Toast.LENGTH_SHORT)
                    .show();
            return;
        }

        long durationLong = (endMillis - startMillis) / (24L * 3600L * 1000L);
        if (durationLong > 60) {
            Toast.makeText(this,
                    getString(R.string.over_max_interval_hint, 60),
                    Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent = AppSettings.getInstance(this).newHistoryIntent(this);
        intent.putExtra("START_TIME", (startMillis) / 1000);
        intent.putExtra("END_TIME", (endMillis) / 1000);
        intent.putExtra("device_data", device);
        intent.putExtra("DATE_TYPE", dateType);
        startActivity(intent);
    }

    /**
     * 结束时间取设备最后定位时间，开始时间往前推一天。
     */
    private void setDefaultRange() {
        // gps_time is in seconds and is scaled to milliseconds. The start is the same wall-clock
        // time one calendar day earlier: an end of 14:05:30 gives a start of 14:05:30 the day
        // before. device and its state must be non-null.
        endMillis = device.getState().getGps_time() * 1000L;
        Calendar endCal = Calendar.getInstance();
        endCal.setTimeInMillis(endMillis);
        mEndTxt.setText(formatDateTime(endCal.getTime()));
        int hour = endCal.get(Calendar.HOUR_OF_DAY);
        int minute = endCal.get(Calendar.MINUTE);
        int second = endCal.get(Calendar.SECOND);
        int milli = endCal.get(Calendar.MILLISECOND);
        endCal.add(Calendar.DAY_OF_YEAR, -1);
        endCal.set(Calendar.HOUR_OF_DAY, hour);
        endCal.set(Calendar.MINUTE, minute);
        endCal.set(Calendar.SECOND, second);
        endCal.set(Calendar.MILLISECOND, milli);
        startMillis = endCal.getTimeInMillis();
        mStartTxt.setText(formatDateTime(endCal.getTime()));
    }

    /**
     * Dismisses a picker that is still open so it does not outlive the activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (datePicker != null) {
            datePicker.dismiss();
        }
    }
}
