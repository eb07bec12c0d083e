/*
 * Shows a single alarm's details and leaves drawing on the map to subclasses, which supply
 * onMapModeChanged, onFenceLoaded and clearMapOverlays. onCreate reads the Alarm from the intent,
 * and initView fills the detail views, ending with updateAddress. updateAddress shows the stored
 * address, or looks it up from the coordinates. loadFenceForAlarm picks a fence or area-fence
 * request by alarm type and stores the result in fence or areaFence. createPopupView builds the
 * popup whose screen position computeCornerPoints turns into four corner points for subclasses to
 * use.
 */
package com.quavivio.app.car.activity.alarm;

import android.content.Intent;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quavivio.app.car.CarOnlineApp;
import com.quavivio.app.car.R;
import com.quavivio.app.car.bean.DeviceInfo;
import com.quavivio.app.car.bean.Alarm;
import com.quavivio.app.car.bean.AreaFence;
import com.quavivio.app.car.bean.Fence;
import com.quavivio.app.car.UserSession;
import com.quavivio.app.car.widget.MyActionbar;
import com.quavivio.app.framework.app.BaseActivity;
import com.quavivio.app.framework.util.TimeFormatUtil;
import com.quavivio.app.newbusiness.data.ExceptionHandle;
import com.quavivio.app.newbusiness.data.ApiClient;
import com.quavivio.app.newbusiness.data.RxSchedulers;
import com.quavivio.app.newbusiness.data.ResponseSubscriber;
import com.quavivio.app.newbusiness.model.response.RespAddress;
import com.quavivio.app.newbusiness.model.response.alarm.RespAreaFence;
import com.quavivio.app.newbusiness.model.response.alarm.RespQueryFence;
import com.quavivio.app.util.MapPreferences;

import java.util.Date;

/**
 * 单个报警信息展示界面。
 */
public abstract class AlarmLocationParentActivity extends BaseActivity implements
        View.OnClickListener {
    /**
     * Intent extra key under which callers must put a Serializable Alarm; onCreate reads it back
     * with the same key.
     */
    public static final String EXTRA_ALARM = "ALARM";
    /**
     * Base pixel offset; computeCornerPoints widens the popup box by 12 times this (600 px) on
     * each side and lifts it by 2 times this (100 px).
     */
    protected final int defaultOffset = 50;

    /**
     * Stays null when the intent has no ALARM extra; most methods below check for that and fall
     * back or return.
     */
    protected Alarm alarm;

    protected View popupView;
    protected TextView carNameView;
    protected TextView alarmTimeTitleView;
    protected TextView alarmTimeView;
    protected TextView gotoMonitorView;
    protected TextView separatorView;
    private ImageButton navMapButton;
    /**
     * Toggle state for the map-mode button, 0 for normal and 1 for pressed; onClick flips it and
     * passes the new value to onMapModeChanged.
     */
    private int navMapState = 0;
    protected TextView extraInfoView;
    protected TextView addressTitleView;
    protected TextView addressView;
    protected RelativeLayout mapViewLayout;
    protected TextView speedView;
    protected TextView areaView;
    private LinearLayout speedLayout;
    private LinearLayout areaLayout;
    protected TextView deviceNameView;
    private DeviceInfo deviceInfo;
    /**
     * The four corner fields are null until computeCornerPoints runs with the popup on screen, and
     * they keep their last values when it returns early.
     */
    protected Point topLeftPoint;
    protected Point bottomLeftPoint;
    protected Point topRightPoint;
    protected Point bottomRightPoint;
    /**
     * Set by a successful loadFence response just before onFenceLoaded is called, so subclasses
     * read it there.
     */
    protected Fence fence;
    /**
     * Set by a successful loadAreaFence response; updateAreaText dereferences it right after.
     */
    protected AreaFence areaFence;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map_alarm_location);

        // The cast passes a missing extra through as null, and initView then shows the generic
        // alarm title.
        alarm = (Alarm) getIntent().getSerializableExtra(EXTRA_ALARM);

        initView();


    }

    /**
     * The views must be looked up before any text is set, and updateAddress runs last because it
     * writes to addressView.
     */
    protected void initView() {
        MyActionbar actionbar = (MyActionbar) findViewById(R.id.myActionbar);
        actionbar.initActionbar(true, "", 0, 0);
        mapViewLayout = (RelativeLayout) findViewById(R.id.layoutAlarmMapView);
        navMapButton = (ImageButton) findViewById(R.id.nav_map);
        navMapButton.setOnClickListener(this);
        if(alarm!=null){
            actionbar.setTitle(alarm.getAlarm_type());
        }else{
            actionbar.setTitle(R.string.alarm);
        }

        deviceNameView = (TextView) findViewById(R.id.device_name);
        alarmTimeTitleView = (TextView) findViewById(R.id.alarmTimeTitle);
        alarmTimeView = (TextView) findViewById(R.id.alarm_time);
        addressTitleView = (TextView) findViewById(R.id.addressTitle);
        addressView = (TextView) findViewById(R.id.alarm_address);
        speedView = (TextView) findViewById(R.id.alarm_speed);
        areaView = (TextView) findViewById(R.id.alarm_area);
        speedLayout = (LinearLayout) findViewById(R.id.alarm_speed_ll);
        areaLayout = (LinearLayout) findViewById(R.id.alarm_area_ll);
        if (alarm != null) {
            if (TextUtils.isEmpty(alarm.getDev_name())) {
                deviceNameView.setText(R.string.car_name_empty);
            } else {
                deviceNameView.setText(alarm.getDev_name());
            }
            // With a null alarm type, the speed and area rows keep whatever visibility the layout
            // gives them.
            if (alarm.getAlarm_type() != null) {
                // Types are matched case-insensitively against localized string resources, so the
                // server text must equal the translated label; for an overspeed alarm with speed
                // 80 the row reads "80km/h".
                if (alarm.getAlarm_type().compareToIgnoreCase(getString(R.string.alarm_overspeed)) == 0) {
                    speedLayout.setVisibility(View.VISIBLE);
                    speedView.setText(alarm.getSpeed() + "km/h");
                } else {
                    speedLayout.setVisibility(View.GONE);
                }
                if (alarm.getAlarm_type().compareToIgnoreCase(getString(R.string.alarm_geoareafence)) == 0) {
                    areaLayout.setVisibility(View.VISIBLE);
                } else {
                    areaLayout.setVisibility(View.GONE);
                }
            }

        }

        navMapButton.setBackgroundResource(MapPreferences.getInstance(this).getMoreMapNormalIcon());

        if (alarm != null) {
            // The alarm time is in seconds and Date needs milliseconds; the 1000L factor keeps the
            // product in long, so 1700000000 becomes 1700000000000 ms.
            alarmTimeView.setText(TimeFormatUtil.formatDateTime(new Date(alarm
                    .getAlarm_time() * 1000L)));
        }

        updateAddress();

    }

    /**
     * A stored address wins; a lookup runs only when both coordinates are nonzero, so lat 0 with
     * lng 116 shows the empty-address text.
     */
    protected void updateAddress() {
        if (alarm == null){
            return;
        }

        if (!TextUtils.isEmpty(alarm.getAddress())) {
            addressView.setText(alarm.getAddress());
        } else if (alarm.getLat() != 0 && alarm.getLng() != 0) {
            loadAddress();
        } else {
            addressView.setText(R.string.empty_addr);
        }
    }

    /**
     * The reverse-geocode request is registered with addDisposable and sends the map token, client
     * type, map name, account and the alarm's lat and lng.
     */
    private void loadAddress() {

        addDisposable(ApiClient.getApi().getAddress(UserSession.getInstance().getMapToken(), CarOnlineApp.clientType, com.quavivio.app.util.MapPreferences.mapName,
                UserSession.getInstance().getAccount(), alarm.getLat(), alarm.getLng())
                .compose(RxSchedulers.applySchedulers())
                .compose(RxSchedulers.handleResult())
                .subscribeWith(new ResponseSubscriber<RespAddress>() {

                    // Errors are swallowed, so addressView keeps whatever text it had before the
                    // request.
                    @Override
                    public void onError(ExceptionHandle.ResponeThrowable e) {

                    }

                    @Override
                    public void onNext(RespAddress response) {
                        // An empty address in the reply falls back to the same placeholder used
                        // when there are no coordinates.
                        String addr = response.getData().address;
                        if (!TextUtils.isEmpty(addr)) {
                            addressView.setText(addr);
                        } else {
                            addressView.setText(R.string.empty_addr);
                        }

                    }
                }));
    }

    /**
     * Does nothing until createPopupView has built the popup and it is actually shown.
     */
    protected void computeCornerPoints() {
        View v = popupView;
        if (v == null || !v.isShown()) {
            return;
        }

        int[] xy = new int[2];
        int statusBarHeight = 0;
        // The system status bar height is read from the platform dimen resource; when it is not
        // found the height stays 0 and no correction is applied.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            statusBarHeight = getResources().getDimensionPixelSize(resourceId);
        }

        v.getLocationOnScreen(xy);

        // Example: a popup at screen (300, 800), 200 wide and 100 high, with a 50 px status bar
        // gives topLeft (-300, 650), bottomLeft (-300, 750), topRight (1100, 650) and bottomRight
        // (1100, 750).
        topLeftPoint = new Point(xy[0] - defaultOffset * 12, xy[1]
                - statusBarHeight - defaultOffset * 2);

        bottomLeftPoint = new Point(xy[0] - defaultOffset * 12, xy[1]
                + v.getHeight() - statusBarHeight - defaultOffset * 2);

        topRightPoint = new Point(xy[0] + v.getWidth() + defaultOffset * 12, xy[1]
                - statusBarHeight - defaultOffset * 2);

        bottomRightPoint = new Point(xy[0] + v.getWidth() + defaultOffset * 12, xy[1]
                + v.getHeight() - statusBarHeight - defaultOffset * 2);

    }

    private void onGotoMonitorClick(View v) {
        // 打开Map界面
        openMapApp();
    }


    /**
     * Fires an implicit VIEW intent on a custom-scheme URI with an alarm flag and the device IMEI,
     * so any activity registered for that scheme can open on this device.
     */
    private void openMapApp() {
        Uri uri = Uri.parse("fromgoocaralarm://");
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.putExtra("isFromAlarm", true);
        intent.putExtra("imei", alarm.getImei());
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        // Only the nav_map button is handled; it flips navMapState between 0 and 1, swaps the icon
        // to match, then tells the subclass.
        switch (v.getId()) {
            case R.id.nav_map:
                if (navMapState == 0) {
                    navMapState = 1;
                    navMapButton
                            .setBackgroundResource(MapPreferences.getInstance(this)
                                    .getMoreMapPressIcon());

                    onMapModeChanged(navMapState);
                } else {
                    navMapState = 0;
                    navMapButton
                            .setBackgroundResource(MapPreferences.getInstance(this)
                                    .getMoreMapNormalIcon());

                    onMapModeChanged(navMapState);
                }
                break;
        }
    }

    protected abstract void onMapModeChanged(int navMapState);

    /**
     * Overlays are cleared first so earlier drawings disappear even when the alarm type matches
     * neither fence kind.
     */
    protected void loadFenceForAlarm() {
        clearMapOverlays();

        if (alarm != null && alarm.getAlarm_type() != null) {
            // Both the geofence and geofence-in types load a plain fence, while the area-fence
            // type loads an administrative area instead.
            if (alarm
                    .getAlarm_type()
                    .compareToIgnoreCase(
                            getString(R.string.alarm_geofence)) == 0
                    || alarm.getAlarm_type()
                    .compareToIgnoreCase(
                            getString(R.string.alarm_geofencein)) == 0) {
                loadFence();
            } else if (alarm
                    .getAlarm_type()
                    .compareToIgnoreCase(
                            getString(R.string.alarm_geoareafence)) == 0) {
                loadAreaFence();
            }
        }
    }

    /**
     * Returns silently without an alarm or IMEI, so no loading indicator is left showing.
     */
    private void loadFence() {

        if (alarm == null || TextUtils.isEmpty(alarm.getImei())) {
            return;
        }

        showLoadingOrToast(getString(R.string.please_wait));

        // Queries by IMEI and alarm id with the session token, account and client type.
        addDisposable(ApiClient.getApi().queryFence(UserSession.getInstance().getToken(),
                UserSession.getInstance().getAccount(), CarOnlineApp.clientType, alarm.getImei(), alarm.getId())
                .compose(RxSchedulers.applySchedulers())
                .compose(RxSchedulers.handleResult())
                .subscribeWith(new ResponseSubscriber<RespQueryFence>() {

                    @Override
                    public void onError(ExceptionHandle.ResponeThrowable e) {

                        // On failure only the loading indicator is hidden; fence keeps its
                        // previous value and onFenceLoaded is not called.
                        hideLoading();

                    }

                    @Override
                    public void onNext(RespQueryFence response) {

                        // fence is stored before onFenceLoaded runs so the subclass can read it,
                        // and the loading indicator is hidden only after drawing.
                        fence = response.getData();

                        onFenceLoaded();

                        hideLoading();
                    }
                }));
    }

    protected abstract void onFenceLoaded();

    /**
     * Same request flow as loadFence, but the result is shown as text in areaView rather than
     * handed to a subclass hook.
     */
    private void loadAreaFence() {

        if (alarm == null || TextUtils.isEmpty(alarm.getImei())) {
            return;
        }

        showLoadingOrToast(getString(R.string.please_wait));

        addDisposable(ApiClient.getApi().queryAreaFence(UserSession.getInstance().getToken(),
                UserSession.getInstance().getAccount(), CarOnlineApp.clientType, alarm.getImei(), alarm.getId())
                .compose(RxSchedulers.applySchedulers())
                .compose(RxSchedulers.handleResult())
                .subscribeWith(new ResponseSubscriber<RespAreaFence>() {

                    @Override
                    public void onError(ExceptionHandle.ResponeThrowable e) {

                        hideLoading();

                    }

                    @Override
                    public void onNext(RespAreaFence response) {

                        areaFence = response.getData();

                        updateAreaText();

                        hideLoading();
                    }
                }));
    }

    /**
     * Joins the non-empty province, city and district with no separator after a fixed prefix; for
     * province "A", an empty city and district "C" the text is the prefix followed by "AC".
     */
    private void updateAreaText() {
        String prefix = "";
        if (!TextUtils.isEmpty(areaFence.getShape_param().province)) {
            prefix += areaFence.getShape_param().province;
        }
        if (!TextUtils.isEmpty(areaFence.getShape_param().city)) {
            prefix += areaFence.getShape_param().city;
        }
        if (!TextUtils.isEmpty(areaFence.getShape_param().district)) {
            prefix += areaFence.getShape_param().district;
        }

        areaView.setText(getString(R.string.alarm_geoareafence_prefix)
                + prefix);
    }

    protected abstract void clearMapOverlays();

    /**
     * Inflates the popup with no parent, fills in the car name when there is an alarm, and always
     * shows the separator and the link that opens the map app; computeCornerPoints needs this to
     * have run and the popup to be on screen.
     */
    protected void createPopupView() {
        popupView = LayoutInflater.from(this).inflate(R.layout.alarm_popup_layout, null);
        carNameView = popupView.findViewById(R.id.car_name);
        separatorView = popupView.findViewById(R.id.seperator);
        gotoMonitorView = popupView.findViewById(R.id.gotoMonitor);

        if (alarm != null) {
            if (TextUtils.isEmpty(alarm.getDev_name())) {
                carNameView.setText(R.string.car_name_empty);
            } else {
                carNameView.setText(alarm.getDev_name());
            }
        }

        separatorView.setVisibility(View.VISIBLE);
        gotoMonitorView.setVisibility(View.VISIBLE);
        gotoMonitorView.setOnClickListener(v -> onGotoMonitorClick(v));
    }
}
