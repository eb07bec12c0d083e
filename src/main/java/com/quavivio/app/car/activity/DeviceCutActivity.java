/*
 * Shows one vehicle's oil and electricity cut state and sends the commands that cut or restore it.
 * onCreate reads the Device extra and registers with DeviceService. It then asks for the device
 * state, and callback filters replies by apiCode 1819 and the stored requestId. The first reply
 * stores the state and calls showContent. That renders the view, starts the wave animations, loads
 * the command strings through DataRepository and posts the first delayed status query. Later
 * replies refresh the state and layout. Delayed work goes through one handler as messages 1
 * (resend, with a "perm,cmd" object) and 2 (status query), and each scheduling call removes both
 * kinds, so at most one is pending.
 */
package com.quavivio.app.car.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.RequiresApi;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.quavivio.app.car.CarOnlineApp;
import com.quavivio.app.car.R;
import com.quavivio.app.car.UserSession;
import com.quavivio.app.car.bean.Device;
import com.quavivio.app.car.bean.DeviceState;
import com.quavivio.app.car.callback.CommandResultCallback;
import com.quavivio.app.car.dialog.CutOilElecDialog;
import com.quavivio.app.car.dialog.MessageDialog;
import com.quavivio.app.car.dialog.VerifyCodeDialog;
import com.quavivio.app.car.service.DeviceService;
import com.quavivio.app.car.tabservice.TabServiceRequester;
import com.quavivio.app.car.widget.MyActionbar;
import com.quavivio.app.framework.app.BaseActivity;
import com.quavivio.app.framework.app.Result;
import com.quavivio.app.framework.util.TimeFormatUtil;
import com.quavivio.app.newbusiness.data.DataRepository;
import com.quavivio.app.newbusiness.data.RxSchedulers;
import com.quavivio.app.util.CarViewUtil;
import com.quavivio.app.util.CountdownTextTimer;
import com.quavivio.app.util.Logger;
import com.quavivio.app.util.MapPreferences;
import com.quavivio.app.util.ToastUtil;
import com.google.gson.Gson;

/**
 * 断油电页面
 */
public class DeviceCutActivity extends BaseActivity implements DeviceService.ResultCallback {

    /**
     * Comes from the intent extra; its state is replaced by each accepted status reply, and every
     * view method reads that state.
     */
    Device device;
    /**
     * Carries the delayed messages 1 and 2 posted by resendCutOilElecCommand and
     * scheduleStatusQuery; onDestroy removes both kinds.
     */
    Handler handler = new CutMessageHandler(this);

    /**
     * Passed to CutOilElecDialog.create; onCutActionClick sets it to true just before showing that
     * dialog.
     */
    boolean cutConfirmed = true;
    private View.OnClickListener okListener = new StopClickListener(this);
    private View.OnClickListener confirmListener = new DeviceBindClickListener(this);
    private VerifyCodeDialog.VerifyCodeListener phoneDialogListener = new CommandDialogListener(this);
    /**
     * 显示的状态
     */
    @BindView(R.id.myActionbar)
    MyActionbar myActionbar;
    @BindView(R.id.tv_car_name)
    TextView tvCarName;
    @BindView(R.id.tv_car_speed)
    TextView tvCarSpeed;
    @BindView(R.id.iv_car)
    ImageView ivCar;
    @BindView(R.id.ll_cut_ago)
    LinearLayout llCutAgo;
    @BindView(R.id.iv_select_time)
    ImageView ivSelectTime;
    @BindView(R.id.tv_show_time)
    TextView tvShowTime;
    @BindView(R.id.ll_spread)
    LinearLayout llSpread;
    @BindView(R.id.ll_cut_after)
    LinearLayout llCutAfter;
    @BindView(R.id.tv_cut_tips)
    TextView tvCutTips;
    @BindView(R.id.btn_cut_action)
    Button btnCutAction;
    @BindView(R.id.tv_order_tips)
    TextView tvOrderTips;
    @BindView(R.id.tv_cutting)
    TextView tvCutting;
    @BindView(R.id.sv_layout)
    ScrollView svLayout;
    /**
     * 断油电动画效果
     */
    @BindView(R.id.iv_wave_1)
    ImageView ivWave1;
    @BindView(R.id.iv_wave_2)
    ImageView ivWave2;
    @BindView(R.id.iv_wave_3)
    ImageView ivWave3;
    /**
     * Rebuilt by the init methods each time startAnimations runs.
     */
    AnimationSet waveAnimation1;
    AnimationSet waveAnimation2;
    AnimationSet waveAnimation3;
    /**
     * Each wave lasts 3000 ms, growing from 1x to 10x about its centre while fading from opaque to
     * clear.
     */
    private static final int WAVE_DURATION_MS = 3000;
    private static final float WAVE_MAX_SCALE = 10f;

    private CountdownTextTimer countDownTimer;
    /**
     * While true, showCutTimerState leaves the countdown text alone and startCountDown will not
     * start a second timer.
     */
    private boolean isCounting = false;
    /**
     * Lets callback tell the first state reply, which builds the page, from later refreshes.
     */
    private boolean firstLoad = true;
    //断油电时长（秒）
    int speedLimit = 300;
    CutOilElecDialog cutConfirmDialog;
    MessageDialog tipDialog;
    VerifyCodeDialog phoneVerifyDialog;
    protected DeviceService deviceStateService;
    private int cutMode = 1;//1断开，0恢复

    /**
     * Back-off delays in ms: 2000 while the matching retry counter is 3 or less, 10000 after that.
     */
    public int delayMillisOn = 1000;
    public int delayMillisOff = 1000;
    /**
     * Raised by retryQuery and queryCutState; reset to 0 whenever a new command is sent.
     */
    public int queryRetries = 0;
    public int commandRetries = 0;
    /**
     * sendOilElecCommand refuses to send unless both the on and off commands are non-empty.
     */
    String cutCommandOn;
    String cutCommand;
    String cutCommandOff;
    private static final String DEVICE_TYPE_485 = "485";
    private static final String DEVICE_TYPE_486 = "486";
    private static final String DEVICE_TYPE_14 = "14";
    private static final int MODE_OFF = 0;
    private static final int MODE_ON = 1;

    public static final int REQUEST_CUT_ON = 1;
    public static final int REQUEST_CUT_OFF = 2;
    /**
     * Stays -1 until the first state request; replies whose tag differs from the latest request
     * are ignored.
     */
    private int requestId = -1;

    /**
     * Puts the device in the extra key that onCreate reads back; a missing extra makes the new
     * page close at once.
     */
    public static void start(Activity from, Device device) {
        Intent starter = new Intent(from, DeviceCutActivity.class);
        starter.putExtra("bean_device_state", device);
        from.startActivity(starter);
    }

    /**
     * Only wave 1 starts here; each of the three sets gets its own listener class, and any later
     * start of waves 2 and 3 is left to those listeners.
     */
    private void startAnimations() {
        initWaveAnimation1();
        initWaveAnimation2();
        initWaveAnimation3();
        ivWave1.startAnimation(waveAnimation1);
        waveAnimation1.setAnimationListener(new WaveAnimationListener(this));
        waveAnimation2.setAnimationListener(new Wave3AnimationListener(this));
        waveAnimation3.setAnimationListener(new Wave1AnimationListener(this));
    }

    /**
     * AnimationSet(true) gives both children one interpolator, and the set's 3000 ms duration
     * applies to each child; both children repeat without end. The other two init methods build
     * the same set for their own field.
     */
    private void initWaveAnimation1() {
        waveAnimation1 = new AnimationSet(true);
        ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, WAVE_MAX_SCALE, 1.0f, WAVE_MAX_SCALE,
                ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
        AlphaAnimation alphaAnim = new AlphaAnimation(1, 0);
        scaleAnimation.setRepeatCount(Animation.INFINITE);
        alphaAnim.setRepeatCount(Animation.INFINITE);
        waveAnimation1.setDuration(WAVE_DURATION_MS);
        waveAnimation1.addAnimation(scaleAnimation);
        waveAnimation1.addAnimation(alphaAnim);
    }

    private void initWaveAnimation2() {
        waveAnimation2 = new AnimationSet(true);
        ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, WAVE_MAX_SCALE, 1.0f, WAVE_MAX_SCALE,
                ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
        AlphaAnimation alphaAnim = new AlphaAnimation(1, 0);
        scaleAnimation.setRepeatCount(Animation.INFINITE);
        alphaAnim.setRepeatCount(Animation.INFINITE);
        waveAnimation2.setDuration(WAVE_DURATION_MS);
        waveAnimation2.addAnimation(scaleAnimation);
        waveAnimation2.addAnimation(alphaAnim);
    }

    private void initWaveAnimation3() {
        waveAnimation3 = new AnimationSet(true);
        ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, WAVE_MAX_SCALE, 1.0f, WAVE_MAX_SCALE,
                ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
        AlphaAnimation alphaAnim = new AlphaAnimation(1, 0);
        scaleAnimation.setRepeatCount(Animation.INFINITE);
        alphaAnim.setRepeatCount(Animation.INFINITE);
        waveAnimation3.setDuration(WAVE_DURATION_MS);
        waveAnimation3.addAnimation(scaleAnimation);
        waveAnimation3.addAnimation(alphaAnim);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // With no device extra the page shows a toast and finishes before any service call.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_cut);
        ButterKnife.bind(this);
        myActionbar.initActionbar(true, R.string.cut_title, 0, 0);
        device = (Device) getIntent().getSerializableExtra("bean_device_state");
        if (device == null) {
            ToastUtil.show("获取数据失败，请重试");
            finish();
        } else {
            // Fills the shared device phone from the device only when none is stored yet.
            if (TextUtils.isEmpty(CarOnlineApp.mDevicePhone)) {
                CarOnlineApp.mDevicePhone = device.tel;
            }
            deviceStateService = DeviceService.getInstance(this);
            deviceStateService.registerCallback(this);
            showProgressDialog();
            // 进入该页面，发请求查询设备状态
            requestId = deviceStateService.getDeviceState(hashCode(), device.imei, CarOnlineApp.sAccount, CarOnlineApp.sToken.access_token, MapPreferences.mapName);
            // Looks up a missing phone number by login type, the same split that showPhoneDialog
            // uses when it picks a number.
            if ("device".equals(CarOnlineApp.loginType)) {
                if (TextUtils.isEmpty(CarOnlineApp.mDevicePhone)) {
                    TabServiceRequester.getInstance().requestDevicePhone(this, CarOnlineApp.mDeviceImei, false);
                }
            } else {
                if (TextUtils.isEmpty(CarOnlineApp.mPhone)) {
                    TabServiceRequester.getInstance().requestPhoneNumber(this, false);
                }
            }
        }
    }

    /**
     * Runs only after the first state has been stored, since updateView and startCountDown read
     * device.getState(); scheduleStatusQuery then starts the polling loop.
     */
    private void showContent() {
        svLayout.setVisibility(View.VISIBLE);
        updateView();
        startAnimations();
        loadCutRecord();
        scheduleStatusQuery();
    }

    //@formatter:off
    @OnClick({R.id.btn_cut_action, R.id.iv_select_time})
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_cut_action:
                onCutActionClick();
                break;
            case R.id.iv_select_time:
                showTimeSelectDialog();
                break;
        }
    }
    //@formatter:on

    private void showTimeSelectDialog() {
        // The chosen item of the select_cut_oilelec_time array is handled by SpeedChoiceListener.
        new AlertDialog.Builder(this)
                .setTitle("选择多久断油电？")
                .setItems(R.array.select_cut_oilelec_time, new SpeedChoiceListener(this))
                .show();
    }

    @Override
    protected void onDestroy() {
        // Dropping the pending messages and unregistering stops delayed queries and service
        // replies from reaching a destroyed page.
        handler.removeMessages(1);
        handler.removeMessages(2);
        if (deviceStateService != null) {
            deviceStateService.unregisterCallback(this);
        }
        super.onDestroy();
    }


    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    private void onCutActionClick() {
        // oilelec_status 为 1 且没有断油电信息时发送断开指令，否则发送恢复指令
        if (1 == device.getState().getOilelec_status() && TextUtils.isEmpty(device.getState().getOilelec_info())) {
            // A state of status 1 with no info counts as not yet cut. GPS status 1 or a GPS level
            // of exactly 10 first opens the confirmation dialog; otherwise the cut is sent at
            // once.
            cutMode = MODE_ON;
            if (1 == device.getState().getGPSStatus() || (device.getState().getGpsLevel() - 10) == 0) {
                cutConfirmed = true;
                showTabActionDialog();
            } else {
                sendOilElecCommand(new ResendCommandCallback(this));
            }
        } else {
            // Every other state sends the restore command, whose replies go to
            // RetryCommandCallback.
            cutMode = MODE_OFF;
            sendOilElecCommand(new RetryCommandCallback(this));
        }
    }

    /**
     * Clearing isCounting lets the next startCountDown build a new timer from fresh figures.
     */
    final void cancelCountDown() {
        isCounting = false;
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }

    }

    private void refreshDeviceInfo() {
        tvCarName.setText(device.getName());
        CarViewUtil.setCarIcon(device, ivCar);
        CarViewUtil.setSpeedText(device, tvCarSpeed);
    }

    /**
     * Status 1 with empty info shows the duration picker, status 1 with info shows the running
     * countdown, and status 0 shows the restore layout; other status values leave the layout as it
     * was.
     */
    final void updateView() {
        refreshDeviceInfo();
        if (1 == device.getState().getOilelec_status()) {
            if (TextUtils.isEmpty(device.getState().getOilelec_info())) {
                showCutTimerState();
            } else {
                showCutInProgress();
            }
        } else if (device.getState().getOilelec_status() == 0) {
            showCutNoState();
        }

        // 设备状态为 2 或 4 时不可操作
        if (2 == device.getState().getState() || 4 == device.getState().getState()) {
            btnCutAction.setEnabled(false);
        }
    }

    private void showCutTimerState() {
        llCutAgo.setVisibility(View.VISIBLE);
        llCutAfter.setVisibility(View.GONE);
        ivSelectTime.setVisibility(View.VISIBLE);
        tvShowTime.setVisibility(View.VISIBLE);
        // Keeps a running countdown from being overwritten with the full duration.
        if (!isCounting) {
            tvShowTime.setText(TimeFormatUtil.formatSeconds(speedLimit));
        }
        llSpread.setVisibility(View.GONE);
        tvCutting.setVisibility(View.GONE);
        tvCutTips.setText(R.string.cur_car_tip1);
        btnCutAction.setText(R.string.cut_car_begin);
        btnCutAction.setEnabled(true);
    }

    /**
     * Waiting state after a send: the button is disabled so no second command goes out while the
     * first is pending.
     */
    final void showCutReplying() {
        llCutAgo.setVisibility(View.VISIBLE);
        llCutAfter.setVisibility(View.GONE);
        ivSelectTime.setVisibility(View.INVISIBLE);
        tvShowTime.setVisibility(View.GONE);
        llSpread.setVisibility(View.VISIBLE);
        tvCutting.setVisibility(View.GONE);
        tvOrderTips.setText(R.string.cut_car_order_ing);
        tvCutTips.setText(R.string.cur_car_tip1);
        btnCutAction.setText(R.string.cut_car_reply);
        btnCutAction.setEnabled(false);
    }

    void showCutInProgress() {
        llCutAgo.setVisibility(View.VISIBLE);
        llCutAfter.setVisibility(View.GONE);
        ivSelectTime.setVisibility(View.INVISIBLE);
        tvShowTime.setVisibility(View.VISIBLE);
        llSpread.setVisibility(View.GONE);
        tvCutting.setVisibility(View.VISIBLE);
        startCountDown();
        tvCutTips.setText(R.string.cur_car_tip1);
        btnCutAction.setText(R.string.cut_car_reply);
        btnCutAction.setEnabled(true);
    }

    /**
     * oilelec_info is split on commas. Field 3 is the total seconds, and remaining = field3 −
     * (field4 − field2); for "a,b,1000,300,1120" that gives 300 − 120 = 180 s, a 180000 ms timer.
     * A total above 300 picks the low20 tip, otherwise the low5 tip. A field that fails to parse
     * only shows its exception message as a toast.
     */
    private void startCountDown() {
        if (!TextUtils.isEmpty(device.getState().getOilelec_info())) {
            try {
                String[] arrays = device.getState().getOilelec_info().split(",");
                if (arrays.length > 3 && !TextUtils.isEmpty(arrays[3])) {
                    speedLimit = Integer.valueOf(arrays[3]);
                    tvOrderTips.setText(speedLimit > 300 ? R.string.cut_car_speed_low20 : R.string.cut_car_speed_low5);
                }
                if (arrays.length >= 5 && !TextUtils.isEmpty(arrays[2]) && !TextUtils.isEmpty(arrays[3]) && !TextUtils.isEmpty(arrays[4])) {
                    int countSeconds = Integer.valueOf(arrays[3]) - (Integer.valueOf(arrays[4]) - Integer.valueOf(arrays[2]));
                    if (!isCounting) {
                        isCounting = true;
                        if (null != countDownTimer) {
                            countDownTimer.cancel();// 取消旧计时器，重新计时
                        }
                        countDownTimer = new CountdownTextTimer(countSeconds * 1000, tvShowTime);
                        countDownTimer.setFinishListener(new OnCutCompleteListener(this));
                        countDownTimer.start();
                    }
                }
            } catch (Exception e) {
                showToast(e.getMessage());
            }
        }
    }

    /**
     * Restore layout: the countdown block is hidden and the button offers restore.
     */
    private void showCutNoState() {
        llCutAgo.setVisibility(View.GONE);
        llCutAfter.setVisibility(View.VISIBLE);
        tvCutTips.setText(R.string.cur_car_tip2);
        btnCutAction.setText(R.string.cut_car_reply);
        btnCutAction.setEnabled(true);
    }

    /**
     * Message 1 carries "perm,cmd" for the next result query. Because queryCutState raises
     * commandRetries, the first four resends wait 2 s and later ones wait 10 s.
     */
    final void resendCutOilElecCommand(String oilelec_perm, String oilelec_cmd) {
        if (commandRetries > 3) {
            delayMillisOn = 10000;
        } else {
            delayMillisOn = 2000;
        }
        // Removes both message kinds so a resend never runs alongside a pending status query.
        handler.removeMessages(1);
        handler.removeMessages(2);
        Message msg = Message.obtain();
        msg.what = 1;
        msg.obj = oilelec_perm + "," + oilelec_cmd;
        handler.sendMessageDelayed(msg, delayMillisOn);
    }

    /**
     * Same back-off as the resend path, driven by queryRetries, which retryQuery raises; only
     * message 2 is left pending.
     */
    final void scheduleStatusQuery() {
        if (queryRetries > 3) {
            delayMillisOff = 10000;
        } else {
            delayMillisOff = 2000;
        }
        handler.removeMessages(2);
        handler.removeMessages(1);
        Message msg = Message.obtain();
        msg.what = 2;
        handler.sendMessageDelayed(msg, delayMillisOff);
    }


    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    public void showTabActionDialog() {
        cutConfirmDialog = CutOilElecDialog.create(this, confirmListener, cutConfirmed);
        cutConfirmDialog.show();
    }

    /**
     * One-button dialog whose OK is handled by StopClickListener.
     */
    public void cancelToast() {
        tipDialog = new MessageDialog(this, getString(R.string.cut_do_oil_account));
        tipDialog.setBtn1Text(getString(R.string.login_ok));
        tipDialog.setBtn1TextColor(getResources().getColor(R.color.dialog_ok_word));
        tipDialog.setButtons(okListener, null);
        tipDialog.show();
    }

    /**
     * Uses the device phone for device logins and the account phone otherwise; the entered code
     * goes to CommandDialogListener.
     */
    final void showPhoneDialog() {
        if ("device".equals(CarOnlineApp.loginType)) {
            phoneVerifyDialog = VerifyCodeDialog.create(this, CarOnlineApp.mDevicePhone, phoneDialogListener);
        } else {
            phoneVerifyDialog = VerifyCodeDialog.create(this, CarOnlineApp.mPhone, phoneDialogListener);
        }
        phoneVerifyDialog.show();
    }

    /**
     * Fetches the command list for this device type; CommandListSubscriber handles the result, and
     * the send methods need the command strings it provides.
     */
    private void loadCutRecord() {
        addDisposable(DataRepository.getInstance().getOilElecCommands(device.getDev_type(), UserSession.getInstance().getAccessToken())
                .compose(RxSchedulers.applySchedulers())
                .compose(RxSchedulers.handleResult())
                .subscribeWith(new CommandListSubscriber(this)));
    }


    private void sendOilElecCommand(CommandResultCallback commandResultCallback) {
        if (TextUtils.isEmpty(cutCommandOn) || TextUtils.isEmpty(cutCommandOff)) {
            showToast("没有获得油电指令，请返回重试");
            return;
        }
        // The waiting layout is shown before the request so that the button is disabled at once.
        showCutReplying();
        String cmd = "";
        String param = "";
        // Only a cut carries a parameter, the duration in seconds (300 by default); a restore
        // sends an empty parameter.
        if (MODE_ON == cutMode) {
            cmd = cutCommandOn;
            param = String.valueOf(speedLimit);
        } else {
            cmd = cutCommandOff;
        }
        // Resetting both counters and clearing pending messages gives the new command a fresh
        // back-off from 2 s.
        queryRetries = 0;
        handler.removeMessages(2);
        commandRetries = 0;
        handler.removeMessages(1);
        addDisposable(DataRepository.getInstance().sendCommand(device.getImei(), cmd, param, UserSession.getInstance().getAccessToken())
                .compose(RxSchedulers.applySchedulers())
                .compose(RxSchedulers.handleResult())
                .subscribeWith(new CommandSendSubscriber(this, commandResultCallback)));
    }

    final void queryCutState(String oilelec_perm, String oilelec_cmd) {
        // Each query counts toward the back-off in resendCutOilElecCommand.
        commandRetries++;
        // The query token goes with the access token; CutResultSubscriber gets perm and cmd so it
        // can query again.
        String token = UserSession.getInstance().getQueryToken();
        addDisposable(DataRepository.getInstance().queryCommandResult(oilelec_perm, oilelec_cmd, token, UserSession.getInstance().getAccessToken())
                .compose(RxSchedulers.applySchedulers())
                .compose(RxSchedulers.handleResult())
                .subscribeWith(new CutResultSubscriber(this, oilelec_perm, oilelec_cmd)));
    }

    /**
     * Replacing requestId means only the reply to this newest request passes the tag check in
     * callback.
     */
    final void retryQuery() {
        queryRetries++;
        requestId = deviceStateService.getDeviceState(hashCode(), device.imei, CarOnlineApp.sAccount, CarOnlineApp.sToken.access_token, MapPreferences.mapName);
    }

    /**
     * Sends cutCommand with "code,speed" as its info, e.g. code "1234" and speed "300" give
     * "1234,300"; SendCommandSubscriber passes the outcome to callback.
     */
    final void sendCutCommand(String code, String speed, CommandResultCallback callback) {
        if (TextUtils.isEmpty(cutCommand)) {
            showToast("没有获得指令，请重试");
            return;
        }
        String oilelec_info = code + "," + speed;
        queryRetries = 0;
        handler.removeMessages(2);
        commandRetries = 0;
        handler.removeMessages(1);
        addDisposable(DataRepository.getInstance().sendCommand(device.getImei(), cutCommand, oilelec_info, UserSession.getInstance().getAccessToken())
                .compose(RxSchedulers.applySchedulers())
                .compose(RxSchedulers.handleResult())
                .subscribeWith(new SendCommandSubscriber(this, callback)));
    }

    @Override
    public void callback(int tag, Result result) {
        // Replies with another apiCode or an older tag are ignored without hiding the progress
        // dialog.
        if (result.apiCode == 1819 && requestId == tag) {
            hideProgressDialog();
            DeviceState deviceState = (DeviceState) result.mResult;
            // A null state hides the progress dialog and changes nothing else.
            if (deviceState != null) {
                if (firstLoad) {
                    firstLoad = false;
                    Logger.debug("--------第一次初始化数据-----------" + new Gson().toJson(deviceState));
                    device.setState(deviceState);
                    showContent();
                } else {
                    Logger.debug("---------刷新断油电状态-----------" + new Gson().toJson(deviceState));
                    // A status change or cleared info stops the countdown, so updateView can
                    // restart it from the new figures.
                    if (deviceState.getOilelec_status() != device.getState().getOilelec_status() || TextUtils.isEmpty(deviceState.getOilelec_info())) {
                        cancelCountDown();
                    }
                    device.setState(deviceState);
                    // A fresh state restarts the resend back-off at 2 s; the speed tip is set on
                    // the UI thread before the layout refresh.
                    commandRetries = 0;
                    runOnUiThread(new SpeedTipRunnable(this));
                    updateView();
                }
            }
        }
    }
}
