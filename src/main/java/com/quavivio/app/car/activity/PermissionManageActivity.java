/*
 * Shows whether each of five permission groups is granted and sends the user to the settings
 * screen from any row. Statuses are read through DialogHelper in onResume rather than onCreate, so
 * they refresh when the user comes back from settings. Each row tap leads to the same settings
 * handoff, whichever permission the row names.
 */
package com.quavivio.app.car.activity;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import android.support.v4.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quavivio.app.car.R;
import com.quavivio.app.car.widget.MyActionbar;
import com.quavivio.app.newbusiness.ui.base.BaseActivityY;
import com.quavivio.app.util.DialogHelper;

public class PermissionManageActivity extends BaseActivityY {

    @BindView(R.id.tv_location_set)
    TextView tvLocationSet;
    @BindView(R.id.tv_camera_set)
    TextView tvCameraSet;
    @BindView(R.id.tv_media_set)
    TextView tvMediaSet;
    @BindView(R.id.tv_phone_set)
    TextView tvPhoneSet;
    @BindView(R.id.tv_notification_set)
    TextView tvNotificationSet;
    @BindView(R.id.ll_location)
    View llLocation;
    @BindView(R.id.ll_camera)
    View llCamera;
    @BindView(R.id.ll_media)
    View llMedia;
    @BindView(R.id.ll_phone)
    View llPhone;
    @BindView(R.id.ll_notification)
    View llNotification;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_permission_manage);
        // Binding must follow setContentView so that the status labels and rows exist before
        // onResume reads and wires them.
        ButterKnife.bind(this);
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume: after the user grants location in settings and returns, this label
        // switches from the go-to-settings text to the enabled text.
        tvLocationSet.setText(getPermissionStatus(DialogHelper.hasLocationPermission(this)));
        tvCameraSet.setText(getPermissionStatus(DialogHelper.hasCameraPermission(this)));
        tvMediaSet.setText(getPermissionStatus(DialogHelper.hasMediaPermission(this)));
        tvPhoneSet.setText(getPermissionStatus(DialogHelper.hasPhonePermission(this)));
        tvNotificationSet.setText(getPermissionStatus(DialogHelper.hasNotificationPermission(this)));

        // Setting the same listeners again on each resume replaces the earlier ones, so a row
        // still fires only once per tap.
        llLocation.setOnClickListener(this::onLocationClick);
        llCamera.setOnClickListener(this::onCameraClick);
        llMedia.setOnClickListener(this::onMediaClick);
        llPhone.setOnClickListener(this::onPhoneClick);
        llNotification.setOnClickListener(this::onNotificationClick);
    }

    private void initViews() {
        MyActionbar actionbar = findViewById(R.id.mineActionbar);
        actionbar.setupActionbar(true,"权限管理",0,0);
    }

    private String getPermissionStatus(boolean hasPermission) {
        // Maps a granted flag to one of two labels shown in the status rows.
        return hasPermission ? "已开启" : "去设置";
    }

    private void onLocationClick(View v) {
        openAppSettings();
    }

    private void onCameraClick(View v) {
        openAppSettings();
    }

    private void onMediaClick(View v) {
        openAppSettings();
    }

    private void onPhoneClick(View v) {
        openAppSettings();
    }

    private void onNotificationClick(View v) {
        openAppSettings();
    }

    private void openAppSettings() {
        DialogHelper.openPermissionSettings(this);
    }

    private boolean hasPermission(String permission) {
        // Compares ContextCompat's result against PERMISSION_GRANTED, so any other result gives
        // false.
        return ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED;
    }

}
