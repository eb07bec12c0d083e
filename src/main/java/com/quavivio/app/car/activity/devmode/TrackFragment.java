/*
 * Lets the user pick a tracking interval from six preset labels plus a custom entry, shows the
 * current choice, and hands the chosen value on through the base class. restoreSelection reads the
 * stored interval from devMode.content, and setupTimeViews fills the seven labels. Each tap in
 * onClick sets selectedIndex, computeTimeValue turns that index into selectedTime, and
 * applyTimeSetting converts selectedTime into tempWord. selectedTime uses one encoding throughout:
 * a trailing "S" means seconds and a bare number means minutes, so "10S" is ten seconds and "10"
 * is ten minutes. Which labels and values apply depends on deviceInfo.is4GSerial() and
 * devMode.isNormalOrNetwork().
 */
package com.quavivio.app.car.activity.devmode;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.quavivio.app.car.R;
import com.quavivio.app.car.bean.DevMode;
import com.quavivio.app.car.bean.DeviceInfo;
import com.quavivio.app.car.dialog.CustomTimeDialog;
import com.quavivio.app.car.widget.MyActionbar;
import com.quavivio.app.util.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * 定时追踪
 */
public class TrackFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Stores devMode, deviceInfo and a mode of 1 in fields that restoreSelection, setupTimeViews
     * and the conversion methods below read.
     */
    public static TrackFragment newInstance(DevMode devMode, DeviceInfo deviceInfo) {
        TrackFragment fragment = new TrackFragment();
        fragment.devMode = devMode;
        fragment.mode = 1;
        fragment.deviceInfo = deviceInfo;
        return fragment;
    }

    @BindView(R.id.tv_1)
    TextView tv1;
    @BindView(R.id.tv_2)
    TextView tv2;
    @BindView(R.id.tv_3)
    TextView tv3;
    @BindView(R.id.tv_4)
    TextView tv4;
    @BindView(R.id.tv_5)
    TextView tv5;
    @BindView(R.id.tv_6)
    TextView tv6;
    @BindView(R.id.tv_7)
    TextView tv7;
    @BindView(R.id.topbar)
    MyActionbar topbar;

    /**
     * Holds tv1 to tv7 in that order, so a position in this list equals both the selectedIndex
     * that onClick sets for that view and the label index used in setupTimeViews.
     */
    private List<TextView> timeViews = new ArrayList<>();
    /**
     * Labels for 4G devices; setupTimeViews replaces this array with seconds-only labels when
     * devMode.isNormalOrNetwork() is true.
     */
    private String[] timeLabels4G = {"5秒钟", "10秒钟", "10分钟", "30分钟", "1小时", "2小时", "自定义"};
    private String[] timeLabelsPlain = {"1分钟", "5分钟", "10分钟", "30分钟", "1小时", "2小时", "自定义"};
    private CustomTimeDialog customTimeDialog;
    /**
     * Chosen interval: a value ending in "S" is in seconds, any other value is in minutes; it is
     * empty while a custom pick is pending.
     */
    private String selectedTime;
    /**
     * Index of the tapped view, 0 to 6. It stays -1 until the first tap, and computeTimeValue
     * leaves selectedTime untouched for both -1 and 6.
     */
    private int selectedIndex = -1;

    /**
     * Marks the view matching the interval stored in devMode.content and sets selectedTime to
     * match; an empty or non-numeric value selects the first option. For 4G devices the stored
     * number is in seconds, otherwise it is in minutes.
     */
    @Override
    protected void restoreSelection() {
        if (!TextUtils.isEmpty(devMode.content)) {
            int value;
            try {
                value = Integer.parseInt(devMode.content);
            } catch (NumberFormatException e) {
                selectedTime = deviceInfo.is4GSerial() ? "5S" : "1";
                tv1.setSelected(true);
                return;
            }
            if (deviceInfo.is4GSerial()) {
                if (value == 5) {
                    selectedTime = "5S";
                    tv1.setSelected(true);
                } else if (value == 10) {
                    selectedTime = "10S";
                    tv2.setSelected(true);
                } else if (value == 20 && devMode.isNormalOrNetwork()) {
                    selectedTime = "20S";
                    tv3.setSelected(true);
                } else if (value == 30 && devMode.isNormalOrNetwork()) {
                    selectedTime = "30S";
                    tv4.setSelected(true);
                } else if (value == 40 && devMode.isNormalOrNetwork()) {
                    selectedTime = "40S";
                    tv5.setSelected(true);
                } else if (value == 60 && devMode.isNormalOrNetwork()) {
                    selectedTime = "60S";
                    tv6.setSelected(true);
                } else if (value == 10 * 60) {
                    selectedTime = "10";
                    tv3.setSelected(true);
                } else if (value == 30 * 60) {
                    selectedTime = "30";
                    tv4.setSelected(true);
                } else if (value == 60 * 60) {
                    selectedTime = "60";
                    tv5.setSelected(true);
                } else if (value == 120 * 60) {
                    selectedTime = "120";
                    tv6.setSelected(true);
                } else {
                    // Any other seconds value becomes a custom label in hours and minutes. For
                    // 5400, which is above 3600, the label reads "自定义(1小时30分钟)" because 5400/60 -
                    // 60 = 30, and selectedTime becomes "90". Values of 7200 or more are labeled
                    // only "2小时".
                    StringBuilder sb = new StringBuilder();
                    sb.append("自定义");
                    int iValue = 10 * 60;
                    try {
                        iValue = Integer.parseInt(devMode.content);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                    sb.append("(");
                    if (iValue >= 2 * 60 * 60) {
                        sb.append("2小时");
                    } else if (iValue > 1 * 60 * 60) {
                        sb.append("1小时");
                        sb.append(iValue / 60 - 60);
                        sb.append("分钟");
                    } else if (iValue == 1 * 60 * 60) {
                        sb.append("1小时");
                    } else {
                        sb.append(iValue / 60);
                        sb.append("分钟");
                    }

                    sb.append(")");
                    // Integer division drops leftover seconds, so 650 seconds gives the label
                    // "10分钟" and selectedTime "10".
                    selectedTime = String.valueOf(iValue / 60);
                    tv7.setText(sb.toString());
                    tv7.setSelected(true);
                }
            } else {
                // Non-4G devices store minutes, so the presets are 1, 5, 10, 30, 60 and 120.
                if (value == 1) {
                    selectedTime = "1";
                    tv1.setSelected(true);
                } else if (value == 5) {
                    selectedTime = "5";
                    tv2.setSelected(true);
                } else if (value == 10) {
                    selectedTime = "10";
                    tv3.setSelected(true);
                } else if (value == 30) {
                    selectedTime = "30";
                    tv4.setSelected(true);
                } else if (value == 60) {
                    selectedTime = "60";
                    tv5.setSelected(true);
                } else if (value == 120) {
                    selectedTime = "120";
                    tv6.setSelected(true);
                } else {
                    // Builds the same custom label as the 4G branch, but from minutes: 90 gives
                    // "自定义(1小时30分钟)" and selectedTime "90", and any value above 120 reads "2小时".
                    StringBuilder sb = new StringBuilder();
                    sb.append("自定义");
                    int iValue = 5;
                    try {
                        iValue = Integer.parseInt(devMode.content);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                    sb.append("(");
                    if (iValue >= 2 * 60) {
                        sb.append("2小时");
                    } else if (iValue > 1 * 60) {
                        sb.append("1小时");
                        sb.append(iValue - 60);
                        sb.append("分钟");
                    } else if (iValue == 1 * 60) {
                        sb.append("1小时");
                    } else {
                        sb.append(iValue);
                        sb.append("分钟");
                    }

                    sb.append(")");
                    selectedTime = String.valueOf(iValue);
                    tv7.setText(sb.toString());
                    tv7.setSelected(true);
                }
            }
        } else {
            selectedTime = deviceInfo.is4GSerial() ? "5S" : "1";
            tv1.setSelected(true);
        }
    }

    /**
     * Registers this fragment as the click handler on all seven views, rebuilds timeViews in order
     * and writes the labels for the device type. When deviceInfo is null nothing is set, so the
     * views get no listeners.
     */
    private void setupTimeViews() {
        if (deviceInfo != null) {
            timeViews.clear();
            tv1.setOnClickListener(this);
            timeViews.add(tv1);
            tv2.setOnClickListener(this);
            timeViews.add(tv2);
            tv3.setOnClickListener(this);
            timeViews.add(tv3);
            tv4.setOnClickListener(this);
            timeViews.add(tv4);
            tv5.setOnClickListener(this);
            timeViews.add(tv5);
            tv6.setOnClickListener(this);
            timeViews.add(tv6);
            tv7.setOnClickListener(this);
            timeViews.add(tv7);
            // For tv3 to tv6, swaps the 4G minute labels for 20 to 60 seconds, matching the
            // seconds values that computeTimeValue and restoreSelection use in this mode.
            if (devMode.isNormalOrNetwork()) {
                timeLabels4G = new String[]{"5秒钟", "10秒钟", "20秒钟", "30秒钟", "40秒钟", "60秒钟", "自定义"};
            }
            String[] timeLabels = deviceInfo.is4GSerial() ? timeLabels4G : timeLabelsPlain;
            for (int i = 0; i < timeLabels.length; i++) {
                TextView view = timeViews.get(i);
                view.setText(timeLabels[i]);
            }
        }
    }

    /**
     * Maps selectedIndex to selectedTime using the same values restoreSelection recognizes. For a
     * 4G device, index 3 gives "30S" in normal-or-network mode and "30" minutes otherwise. Indexes
     * 6 and -1 match no branch, which leaves the custom or restored value in place.
     */
    private void computeTimeValue() {
        if (deviceInfo.is4GSerial()) {
            if (0 == selectedIndex) {
                selectedTime = "5S";
            } else if (1 == selectedIndex) {
                selectedTime = "10S";
            } else if (2 == selectedIndex && devMode.isNormalOrNetwork()) {
                selectedTime = "20S";
            } else if (3 == selectedIndex && devMode.isNormalOrNetwork()) {
                selectedTime = "30S";
            } else if (4 == selectedIndex && devMode.isNormalOrNetwork()) {
                selectedTime = "40S";
            } else if (5 == selectedIndex && devMode.isNormalOrNetwork()) {
                selectedTime = "60S";
            } else if (2 == selectedIndex) {
                selectedTime = "10";
            } else if (3 == selectedIndex) {
                selectedTime = "30";
            } else if (4 == selectedIndex) {
                selectedTime = "60";
            } else if (5 == selectedIndex) {
                selectedTime = String.valueOf(120);
            }
        } else {
            if (0 == selectedIndex) {
                selectedTime = "1";
            } else if (1 == selectedIndex) {
                selectedTime = "5";
            } else if (2 == selectedIndex) {
                selectedTime = "10";
            } else if (3 == selectedIndex) {
                selectedTime = "30";
            } else if (4 == selectedIndex) {
                selectedTime = "60";
            } else if (5 == selectedIndex) {
                selectedTime = String.valueOf(120);
            }
        }
    }

    @Override
    protected void initView() {
        topbar.setTitle(R.string.title_mode_track);
        topbar.setLeftImageResource(R.drawable.btn_back);
        setupTimeViews();
    }

    Unbinder butterKnifeUnbinder;
    Unbinder unbinder;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Binding runs on the root view returned by the base class, so the view fields are set
        // only after super returns.
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        butterKnifeUnbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound view fields when the view is destroyed; the fragment object itself can
        // live on after this.
        butterKnifeUnbinder.unbind();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismisses any custom-time dialog that is still showing; the field stays null if tv7 was
        // never tapped.
        if (customTimeDialog != null) {
            customTimeDialog.dismiss();
        }
    }

    @Override
    protected boolean validateTimeValue() {
        // Null or empty, for example right after the custom view is tapped and before the dialog
        // reports a time.
        if (TextUtils.isEmpty(selectedTime)) {
            showEmptySelectionTip();
            return false;
        }
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.display_track_select_time_layout;
    }

    /**
     * Rewrites selectedTime in place and returns the result. In normal-or-network mode every value
     * becomes seconds: "10" gives "600" and "20S" gives "20". Otherwise the "S" is dropped when
     * is4G02ESerial() is true, and the value is left-padded with zeros to 3 characters, or to 4 if
     * it still ends in "S". So "10" gives "010", "5S" gives "005S", and a stripped "5" gives
     * "005".
     */
    @Override
    protected String getFormattedTimeValue() {
        StringBuilder sb = new StringBuilder();
        if (devMode.isNormalOrNetwork()) {//统一换算为秒
            if (!selectedTime.endsWith("S")) {
                selectedTime = String.valueOf(Integer.parseInt(selectedTime) * 60);
            } else {
                selectedTime = selectedTime.replace("S", "");
            }
            return selectedTime;
        } else {
            if (selectedTime.endsWith("S") && deviceInfo.is4G02ESerial()) {
                selectedTime = selectedTime.replace("S", "");
            }
            //位数不足时前面补0
            int length = selectedTime.endsWith("S") ? 4 : 3;
            if (selectedTime.length() < length) {
                // The loop bound uses the unchanged selectedTime on each pass, so the number of
                // zeros added is the target length minus the current length.
                for (int i = 0; i < length - selectedTime.length(); i++) {
                    sb.append("0");
                }
                sb.append(selectedTime);
                return sb.toString();
            }
            return selectedTime;
        }
    }

    @Override
    protected void applyTimeSetting() {
        // For 4G devices tempWord is in seconds: a value ending in "S" loses the suffix, and a
        // minute value is multiplied by 60, so "30" becomes "1800". An empty selectedTime leaves
        // tempWord as it was.
        if (deviceInfo.is4GSerial()) {
            if (!TextUtils.isEmpty(selectedTime)) {
                if (selectedTime.contains("S")) {
                    tempWord = selectedTime.replace("S", "");
                } else {
                    tempWord = String.valueOf(Integer.parseInt(selectedTime) * 60);
                }
            }
        } else {
            // Non-4G devices pass the minutes through as they are, including an empty string.
            tempWord = selectedTime;
        }
        Logger.log("------------TrackFragment-----", "-----tempWord-----" + tempWord + "-----content------" + devMode.content);
        // The base-class step runs only after tempWord has been set here.
        super.applyTimeSetting();
    }

    @Override
    public void onClick(View v) {
        // Clears every option first so that only the tapped one stays selected.
        for (int i = 0; i < timeViews.size(); i++) {
            timeViews.get(i).setSelected(false);
        }
        if (R.id.tv_1 == v.getId()) {
            tv1.setSelected(true);
            selectedIndex = 0;
        } else if (R.id.tv_2 == v.getId()) {
            tv2.setSelected(true);
            selectedIndex = 1;
        } else if (R.id.tv_3 == v.getId()) {
            tv3.setSelected(true);
            selectedIndex = 2;
        } else if (R.id.tv_4 == v.getId()) {
            tv4.setSelected(true);
            selectedIndex = 3;
        } else if (R.id.tv_5 == v.getId()) {
            tv5.setSelected(true);
            selectedIndex = 4;
        } else if (R.id.tv_6 == v.getId()) {
            tv6.setSelected(true);
            selectedIndex = 5;
        } else if (R.id.tv_7 == v.getId()) {
            // Clears the previous value so validation fails until the dialog reports a time. The
            // computeTimeValue and applyTimeSetting calls at the end of onClick then run with this
            // empty value.
            selectedTime = "";
            tv7.setSelected(true);
            selectedIndex = 6;
            customTimeDialog = CustomTimeDialog.show(getContext(), new CustomTimeDialog.TimeSelectListener() {
                @Override
                public void onTimeSet(int hour, int minute) {
                    // Stores the custom time in minutes: 1 hour 30 minutes gives "90" and the
                    // label "自定义（1小时30分钟）". Zero hours or zero minutes are left out of the label.
                    selectedTime = String.valueOf(minute + hour * 60);
                    StringBuilder sb = new StringBuilder();
                    sb.append("自定义（");
                    if (hour > 0) {
                        sb.append(hour);
                        sb.append("小时");
                    }
                    if (minute > 0) {
                        sb.append(minute);
                        sb.append("分钟");
                    }
                    sb.append("）");
                    tv7.setText(sb.toString());
                    applyTimeSetting();
                }
            });
        }

        // Runs on every tap, including the custom one; for that tap the dialog callback calls
        // applyTimeSetting again once a time is chosen.
        computeTimeValue();
        applyTimeSetting();
    }
}
