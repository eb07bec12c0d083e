/*
 * Presents a full-screen popup for picking a history time range for a device. It has quick tabs
 * for last hour, today, yesterday and the day before, start and end rows, and a date-time picker
 * dialog built by showTimePicker. Times are anchored to the device's GPS time whenever it is
 * nonzero, and to the phone clock otherwise. The constructor builds the views, hides day tabs that
 * do not fit the age of the GPS fix, and preselects the last-hour tab, whose listener writes its
 * range back through setTimeRange. Helper listener classes share state through the package-visible
 * fields.
 */
package com.quavivio.app.car.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.PaintDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quavivio.app.car.R;
import com.quavivio.app.car.bean.Device;
import com.quavivio.app.framework.util.PopupHelper;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import net.simonvt.numberpicker.NumberPicker;

public class HistoryTimePopup extends PopupWindow {

    /**
     * Values for selectedIndex; HistoryLastHourListener sets 0 for the last-hour tab.
     */
    public static final int TYPE_LAST_HOUR = 0;
    public static final int TYPE_TODAY = 1;
    public static final int TYPE_YESTERDAY = 2;
    public static final int TYPE_BEFORE_YESTERDAY = 3;
    public static final int TYPE_CUSTOM = 4;

    private View rootView;
    Context context;
    /**
     * Supplies state.gps_time in seconds, the reference clock for the default range and the tab
     * visibility; when it is 0, the phone clock is used instead.
     */
    Device device;

    TextView lastHourView;
    TextView todayView;
    TextView yesterdayView;
    TextView beforeYesterdayView;
    private RelativeLayout startSetLayout;
    private RelativeLayout endSetLayout;
    TextView startTimeView;
    TextView endTimeView;
    private TextView cancelView;
    private TextView okView;
    /**
     * The tab currently drawn as selected; selectTab reads it to restore the old tab's style, and
     * HistoryLastHourListener replaces it afterwards.
     */
    TextView selectedView;
    TimeSelectListener listener;
    /**
     * Both start empty, so the first run of initView always applies the midnight-to-GPS-time
     * default before anything else.
     */
    String startText = "";
    String endText = "";
    String defaultIntervalText = "3";
    String defaultLimitText = "180";

    boolean isCustomRange = false;
    int selectedIndex = 0;

    /**
     * Shared with the listener classes; all three long values are Unix seconds.
     */
    Date startDate;
    Date endDate;
    long startTime;
    long endTime;
    long currentTime;

    public HistoryTimePopup(Context context, Device device, TimeSelectListener listener) {
        super(context);
        this.context = context;
        this.device = device;
        this.listener = listener;
        initView();
        setContentView(rootView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        PopupHelper.fixPopupAnchor(this);
        // Without focus the popup gets no key events, so they go to the window beneath.
        this.setFocusable(false);
        // 设置弹出窗体的背景
        PaintDrawable pd = new PaintDrawable(0x88000000);
        setBackgroundDrawable(pd);
        // 设置弹出窗体动画效果
        setAnimationStyle(R.style.dialogstyle);
        setOutsideTouchable(false);
    }

    private void initView() {
        rootView = LayoutInflater.from(context).inflate(R.layout.popwindow_bottom_history, null);
        lastHourView = (TextView) rootView.findViewById(R.id.history_lastHour);
        todayView = (TextView) rootView.findViewById(R.id.history_today);
        yesterdayView = (TextView) rootView.findViewById(R.id.history_yesterday);
        beforeYesterdayView = (TextView) rootView.findViewById(R.id.history_beforeYesterday);
        startSetLayout = (RelativeLayout) rootView.findViewById(R.id.history_time_start_set);
        startTimeView = (TextView) rootView.findViewById(R.id.history_time_start);
        endSetLayout = (RelativeLayout) rootView.findViewById(R.id.history_time_end_set);
        endTimeView = (TextView) rootView.findViewById(R.id.history_time_end);
        cancelView = (TextView) rootView.findViewById(R.id.text_cancel);
        okView = (TextView) rootView.findViewById(R.id.text_ok);

        lastHourView.setOnClickListener(new HistoryLastHourListener(this));
        todayView.setOnClickListener(new TodayClickListener(this));
        yesterdayView.setOnClickListener(new YesterdayClickListener(this));
        beforeYesterdayView.setOnClickListener(new BeforeYesterdayClickListener(this));

        // A GPS time of 0 means there is no fix yet, so the phone clock in seconds is used
        // instead.
        long gpstime= device.state.gps_time;
        if(0==gpstime){
            gpstime=System.currentTimeMillis()/1000;
        }
        //计算默认开始时间和结束时间
        SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd HH:mm");
        Calendar calendar=Calendar.getInstance();
        calendar.setTimeInMillis((long) (gpstime)*1000);
        // Zeroing hour through millisecond gives midnight of the GPS day; GPS 14:35 yields a
        // default of yyyy-MM-dd 00:00 to yyyy-MM-dd 14:35.
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        String defaultStart=sdf.format(calendar.getTime());

        calendar.setTimeInMillis((long) (gpstime)*1000);
        String defaultEnd=sdf.format(calendar.getTime());


        if(TextUtils.isEmpty(startText)||TextUtils.isEmpty(endText)){
            startText=defaultStart;
            endText=defaultEnd;
        }

        // Every branch of updateTabVisibility ends with lastHourView.performClick(). That runs
        // HistoryLastHourListener at once and replaces startText and endText with the last hour,
        // so the two lines below show that range, not the midnight default.
        updateTabVisibility();
        startTimeView.setText(startText);
        endTimeView.setText(endText);
        startSetLayout.setOnClickListener(new PickStartClickListener(this));
        endSetLayout.setOnClickListener(new PickEndClickListener(this));

        okView.setOnClickListener(new ConfirmClickListener(this));
        cancelView.setOnClickListener(new CancelClickListener(this));
    }

    /**
     * Does nothing when the same tab is passed twice. Otherwise it repaints the old tab as normal
     * and the new one as selected, skipping either if it is null, so a first call can pass null as
     * the old tab.
     */
    void selectTab(TextView selected, TextView tab) {
        if (selected != tab) {
            if (selected != null) {
                selected.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.textview_round_border_normal));
                selected.setTextColor(context.getResources().getColor(R.color.black));
            }
            if (tab != null) {
                tab.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.textview_round_border_selected));
                tab.setTextColor(context.getResources().getColor(R.color.white));
            }
        }
    }

    /**
     * Keeps startText and endText in step with what the two time views display.
     */
    void setTimeRange(String start, String end){
        startText = start;
        endText=end;
        startTimeView.setText(startText);
        endTimeView.setText(endText);
    }

    /**
     * Chooses which day tabs to show by comparing the calendar day and hour of the GPS fix with
     * those of the phone's current time; the last-hour tab stays visible in every branch.
     */
    private void updateTabVisibility() {
        long gps_time = device.state.gps_time*1000;
        if(gps_time==0){
            gps_time=System.currentTimeMillis();
        }

        long now = System.currentTimeMillis();

        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(gps_time);
        int gpsYear = calendar.get(Calendar.YEAR);
        int gpsDay = calendar.get(Calendar.DAY_OF_YEAR);
        int gpsHour = calendar.get(Calendar.HOUR_OF_DAY);

        calendar.setTimeInMillis(now);
        int nowYear = calendar.get(Calendar.YEAR);
        int nowDay = calendar.get(Calendar.DAY_OF_YEAR);
        int nowHour = calendar.get(Calendar.HOUR_OF_DAY);

        int yearDiff = nowYear-gpsYear;
        int dayDiff = nowDay-gpsDay;
        int hourDiff = nowHour-gpsHour;

        // These counts run across midnight and New Year. hourDiff2: GPS hour 23 and current hour 0
        // give 1. dayDiff2 uses 366 days when gpsYear is divisible by 4: GPS on day 365 and now on
        // day 1 give 1.
        int hourDiff2 = 24-gpsHour+nowHour;
        boolean isLeapYear = (gpsYear % 4 ==0);
        int dayDiff2 = (isLeapYear?366:365)-gpsDay+nowDay;
        // A different year yields day tabs only when the fix is one or two days back across New
        // Year; any other year gap, including a GPS year ahead of the phone, leaves just the
        // last-hour tab.
        if (yearDiff != 0) {
            if (yearDiff == 1 && dayDiff2 == 2) {
                todayView.setVisibility(View.GONE);
                yesterdayView.setVisibility(View.GONE);
                beforeYesterdayView.setVisibility(View.VISIBLE);
                lastHourView.setVisibility(View.VISIBLE);
                lastHourView.performClick();
            } else if (yearDiff == 1 && dayDiff2 == 1) {
                if(hourDiff2<=1){
                    todayView.setVisibility(View.VISIBLE);
                    yesterdayView.setVisibility(View.VISIBLE);
                    beforeYesterdayView.setVisibility(View.VISIBLE);
                    lastHourView.setVisibility(View.VISIBLE);
                    lastHourView.performClick();
                }else{
                    todayView.setVisibility(View.GONE);
                    yesterdayView.setVisibility(View.VISIBLE);
                    beforeYesterdayView.setVisibility(View.VISIBLE);
                    lastHourView.setVisibility(View.VISIBLE);
                    lastHourView.performClick();
                }
            } else {
                todayView.setVisibility(View.GONE);
                yesterdayView.setVisibility(View.GONE);
                beforeYesterdayView.setVisibility(View.GONE);
                lastHourView.setVisibility(View.VISIBLE);
                lastHourView.performClick();
            }
        } else if (dayDiff == 2) {
            todayView.setVisibility(View.GONE);
            yesterdayView.setVisibility(View.GONE);
            beforeYesterdayView.setVisibility(View.VISIBLE);
            lastHourView.setVisibility(View.VISIBLE);
            lastHourView.performClick();
        } else if (dayDiff == 1) {
             if(hourDiff2<=1){
                 todayView.setVisibility(View.VISIBLE);
                 yesterdayView.setVisibility(View.VISIBLE);
                 beforeYesterdayView.setVisibility(View.VISIBLE);
                 lastHourView.setVisibility(View.VISIBLE);
                 lastHourView.performClick();
             }else{
                 todayView.setVisibility(View.GONE);
                 yesterdayView.setVisibility(View.VISIBLE);
                 beforeYesterdayView.setVisibility(View.VISIBLE);
                 lastHourView.setVisibility(View.VISIBLE);
                 lastHourView.performClick();
             }
        } else if (dayDiff == 0) {
            if(hourDiff<=1){
                todayView.setVisibility(View.VISIBLE);
                yesterdayView.setVisibility(View.VISIBLE);
                beforeYesterdayView.setVisibility(View.VISIBLE);
                lastHourView.setVisibility(View.VISIBLE);
                lastHourView.performClick();
            }else{
                todayView.setVisibility(View.VISIBLE);
                yesterdayView.setVisibility(View.VISIBLE);
                beforeYesterdayView.setVisibility(View.VISIBLE);
                lastHourView.setVisibility(View.VISIBLE);
                lastHourView.performClick();
            }

        } else {
            todayView.setVisibility(View.GONE);
            yesterdayView.setVisibility(View.GONE);
            beforeYesterdayView.setVisibility(View.GONE);
            lastHourView.setVisibility(View.VISIBLE);
            lastHourView.performClick();
        }
    }

    /**
     * Opens a bottom dialog with year, month, day, hour and minute pickers, preset to selDate or
     * to the phone's current time when selDate is null. Years run from 1900 to the current year.
     * Confirm passes every picker, the target text view, both limit flags and the dialog to
     * CustomRangeConfirmListener, and cancel goes to DismissClickListener.
     */
    final void showTimePicker(boolean limitStart,boolean limitEnd,TextView timeView ,Date selDate){
        final Dialog dialog = new Dialog(context,R.style.time_picker_dialog);

        dialog.show();
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.dialogstyle); // 添加动画
        window.setContentView(R.layout.dialog_time_picker);
        //获取当前日期
        Calendar calendar = Calendar.getInstance();
        //设置最大日期
        int maxYear = calendar.get(Calendar.YEAR); //当前年
        //设置默认日期
        if(selDate!=null){
            // maxYear was read before this line, so it stays the current year even when selDate
            // lies in another year.
            calendar.setTime(selDate);
        }
        int year = calendar.get(Calendar.YEAR);
        // Calendar months are 0-based, while the picker shows 1 to 12.
        int month = calendar.get(Calendar.MONTH)+1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);

        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        final NumberPicker yearPicker = (NumberPicker) window.findViewById(R.id.np_year);
        final NumberPicker monthPicker = (NumberPicker) window.findViewById(R.id.np_month);
        final NumberPicker dayPicker = (NumberPicker) window.findViewById(R.id.np_day);

        final NumberPicker hourPicker = (NumberPicker) window.findViewById(R.id.np_hour);
        final NumberPicker minutePicker = (NumberPicker) window.findViewById(R.id.np_minute);

        //setup year
        setupPicker(yearPicker, year, 1900, maxYear, "");

        //setup month
        setupPicker(monthPicker, month, 1, 12, "");

        // The day range follows the preset year and month, for example 28 for a non-leap February.
        // The month and year listeners each receive the day picker and the other of those two
        // pickers.
        setupPicker(dayPicker, day, 1, getDaysInMonth(yearPicker.getValue(), monthPicker.getValue()), "");
        monthPicker.setOnValueChangedListener(new MinDaySyncListener(this,dayPicker,yearPicker));
        yearPicker.setOnValueChangedListener(new MaxDaySyncListener(this,dayPicker,monthPicker));

        setupPicker(hourPicker, hour, 0, 23, "");
        setupPicker(minutePicker, minute, 0, 59, "");
        CustomRangeConfirmListener customRangeConfirmListener =new CustomRangeConfirmListener(this ,yearPicker, monthPicker, dayPicker,hourPicker,minutePicker,timeView,limitStart,limitEnd,dialog);
        window.findViewById(R.id.dialog_sure).setOnClickListener(customRangeConfirmListener);
        window.findViewById(R.id.dialog_cancel).setOnClickListener(new DismissClickListener(this ,dialog));
    }

    /**
     * Applies the label and formatter from suffix (every caller here passes an empty one), the
     * range and the start value. Typing in the inner edit text is turned off so values cannot be
     * keyed in, while the picker itself can still take focus.
     */
    private void setupPicker(NumberPicker picker, int value, int min, int max, String suffix) {
        picker.setLabel(suffix);
        picker.setMaxValue(max);
        picker.setMinValue(min);
        picker.setValue(value);
        picker.setEditTextFocusable(false);
        picker.setEditTextEnabled(false);
        picker.setFocusable(true);
        picker.setFocusableInTouchMode(true);
        picker.setFormatter(new SuffixFormatter(this ,suffix));
    }

    /**
     * 获取指定年月的日数
     */
    int getDaysInMonth(int year, int month) {
        // The day is set to 1 before year and month so that a current date such as the 31st cannot
        // push the calendar into the next month. (2024, 2) gives 29, and (2023, 2) gives 28.
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.DAY_OF_MONTH, 1);
        cal.set(Calendar.YEAR, year);
        cal.set(Calendar.MONTH, month - 1);

        return cal.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    /**
     * Callback passed to the constructor and held in the package-visible listener field; this
     * class itself never invokes it.
     */
    public interface TimeSelectListener {
        /**
         * @param start 开始时间
         * @param end   结束时间
         */
        void onTimeSelected(long start, long end, String intervalTime);

        void onCancel();
    }

}
