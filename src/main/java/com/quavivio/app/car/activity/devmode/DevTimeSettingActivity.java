/*
 * Shows three choices, alarm, week and track, for a device's positioning schedule, marks the one
 * that matches the current mode, and opens DevTimeActivity for the chosen one. The current DevMode
 * and DeviceInfo come from the intent; if there is no DevMode, the screen shows a toast and
 * closes. The activity also subscribes to DevTimeChangeEvent on EventBus and closes itself when
 * one is posted. It registers in onCreate and unregisters in onDestroy.
 */
package com.quavivio.app.car.activity.devmode;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quavivio.app.car.R;
import com.quavivio.app.car.bean.DevMode;
import com.quavivio.app.car.bean.DeviceInfo;
import com.quavivio.app.car.widget.MyActionbar;
import com.quavivio.app.framework.app.BaseActivity;
import com.quavivio.app.newbusiness.model.event.DevTimeChangeEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DevTimeSettingActivity extends BaseActivity {
    @BindView(R.id.dev_time_setting_title)
    MyActionbar myActionbar;
    @BindView(R.id.dev_time_setting_alarm)
    View alarmLayout;
    @BindView(R.id.dev_time_setting_week)
    View weekLayout;
    @BindView(R.id.dev_time_setting_track)
    View trackLayout;
    @BindView(R.id.dev_time_alarm_title)
    TextView alarmTxt;
    @BindView(R.id.dev_time_week_title)
    TextView weekTxt;
    @BindView(R.id.dev_time_track_title)
    TextView trackTxt;
    private DevMode devMode;
    private DeviceInfo deviceInfo;

    public static void start(Activity activity, DevMode devMode,DeviceInfo deviceInfo) {
        Intent starter = new Intent(activity, DevTimeSettingActivity.class);
        starter.putExtra("dev_mode", devMode);
        starter.putExtra("device_data", deviceInfo);
        activity.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dev_time_setting);
        ButterKnife.bind(this);
        initView();
        // Runs even when initView has already called finish, so the unregister in onDestroy always
        // has a matching register.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void initView() {
        devMode = (DevMode) getIntent().getSerializableExtra("dev_mode");
        if (devMode == null) {
            // finish does not stop this method, so the return below is needed before devMode is
            // used.
            postToast(getString(R.string.fail_get_data));
            finish();
            return;
        }
        deviceInfo = (DeviceInfo) getIntent().getSerializableExtra("device_data");
        myActionbar.initActionbar(true, R.string.display_setting_right, 0, 0);

        alarmLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each choice starts DevTimeActivity with a new DevMode holding only the chosen
                // code plus imei and uid from the current mode. Every other field keeps whatever a
                // new DevMode holds, not the current values.
                DevMode mode = new DevMode();
                mode.mode = DevTimeActivity.ALARM_MODE;
                mode.imei = devMode.imei;
                mode.uid = devMode.uid;
                DevTimeActivity.start(DevTimeSettingActivity.this, mode,deviceInfo);
            }
        });

        weekLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DevMode mode = new DevMode();
                mode.mode = DevTimeActivity.WEEK_MODE;
                mode.imei = devMode.imei;
                mode.uid = devMode.uid;
                DevTimeActivity.start(DevTimeSettingActivity.this, mode,deviceInfo);
            }
        });

        trackLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DevMode mode = new DevMode();
                mode.mode = DevTimeActivity.TRACK_MODE;
                mode.imei = devMode.imei;
                mode.uid = devMode.uid;
                DevTimeActivity.start(DevTimeSettingActivity.this, mode,deviceInfo);
            }
        });
        if (devMode == null) return;
        // Adds the current-setting label to the matching row through the display_setting_now
        // format; for example, mode 2 rewrites the week title. Any code other than 1 or 2 marks
        // the alarm row, including 4 and 7, which DevTimeActivity shows on the track page.
        switch (devMode.mode) {
            case DevTimeActivity.TRACK_MODE:
                trackTxt.setText(getString(R.string.display_setting_now, trackTxt.getText().toString().trim()));
                break;
            case DevTimeActivity.WEEK_MODE:
                weekTxt.setText(getString(R.string.display_setting_now, weekTxt.getText().toString().trim()));
                break;
            default:
                alarmTxt.setText(getString(R.string.display_setting_now, alarmTxt.getText().toString().trim()));
                break;
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(DevTimeChangeEvent event) {
        if (event == null) return;
        finish();
    }
}
