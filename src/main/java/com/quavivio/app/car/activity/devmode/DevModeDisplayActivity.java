/*
 * Shows the power-saving modes a device supports and lets the user switch modes, cancel a pending
 * mode, and turn the device on or off remotely, keeping the screen in step with the server through
 * repeated polling. onCreate reads the DeviceInfo extra, and loadSupportedModes fetches the
 * comma-separated mode list. pollModeStatus then fetches the current DevMode, redraws the pending
 * box and list, and reschedules itself through pollHandler. Taps on the adapter go through
 * onModeSelected, checkComboAlarm, sendModeCommand, sendRemoteSwitch or openModeSetting. Each
 * successful command restarts polling through refreshAfterTimeChange. These paths share devMode,
 * previousDevMode, operateState, requestCount, isPolling and hasCmdSending.
 */
package com.quavivio.app.car.activity.devmode;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.quavivio.app.car.CarOnlineApp;
import com.quavivio.app.car.R;
import com.quavivio.app.car.UserSession;
import com.quavivio.app.car.activity.combo.ComboAlarmActivity;
import com.quavivio.app.car.bean.DevMode;
import com.quavivio.app.car.bean.DeviceInfo;
import com.quavivio.app.car.bean.DeviceModeBean;
import com.quavivio.app.framework.app.BaseActivity;
import com.quavivio.app.framework.util.DeviceCommandHelper;
import com.quavivio.app.framework.util.PreferenceUtils;
import com.quavivio.app.newbusiness.data.ApiClient;
import com.quavivio.app.newbusiness.data.ExceptionHandle;
import com.quavivio.app.newbusiness.data.ResponseSubscriber;
import com.quavivio.app.newbusiness.data.RxSchedulers;
import com.quavivio.app.newbusiness.model.event.DevTimeChangeEvent;
import com.quavivio.app.newbusiness.model.response.ObjRespBase;
import com.quavivio.app.newbusiness.model.response.RespBase;
import com.quavivio.app.newbusiness.model.response.RespDevModes;
import com.quavivio.app.newbusiness.model.response.RespMode;
import com.quavivio.app.newbusiness.model.response.combo.RespComboAlarm;
import com.quavivio.app.util.Logger;
import com.quavivio.app.util.StatusBarUtils;
import com.quavivio.app.util.ToastUtil;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * <h3>描述：</h3> 省电模式选择与显示
 */

public class DevModeDisplayActivity extends BaseActivity {

    /**
     * pollHandler acts only on messages with this what, and onDestroy removes exactly these to
     * stop the poll loop.
     */
    private static final int POLL_MESSAGE_WHAT = 1000;//轮询消息

    private DeviceInfo deviceInfo;

    /**
     * updateModeList removes every "4," from this when the device reports "rt_awake", so "0,1,4,5"
     * becomes "0,1,5"; a trailing "4" with no comma after it, as in "0,4", stays.
     */
    private String supportedModes;//机具可用的模式列表,以逗号隔开
    /**
     * devMode is replaced by each poll response; previousDevMode is the snapshot taken when the
     * user picks a mode, and refreshCmdState compares the two to decide when the "switching"
     * indicator can go.
     */
    private DevMode devMode, previousDevMode;
    private DeviceModeAdapter modeAdapter;

    @BindView(R.id.lv_show_mode)
    ListView lvShowMode;
    @BindView(R.id.rl_save_mode_cancel)
    RelativeLayout rlSaveModeCancel;
    @BindView(R.id.tv_mode_cancel)
    TextView tvModeCancel;
    @BindView(R.id.tv_await_mode_title)
    TextView tvAwaitModeTitle;
    @BindView(R.id.tv_await_mode_title_child)
    TextView tvAwaitModeTitleChild;
    @BindView(R.id.tv_cmd_sending)
    TextView tvCmdSending;

    private ValueAnimator sendingAnimator;
    /**
     * Frames for the switching text, picked by the animator value modulo three.
     */
    private String[] sendingDots = new String[]{".  ", ".. ", "..."};

    //指令请求
    private boolean isPolling = false;

    /**
     * Cleared by sendModeCommand(6) and set again when pollModeStatus sends the tagged command, so
     * each switch to mode 6 with "rt_awake" triggers one such command.
     */
    private boolean heartbeatSent = false;//是否已经发送了在线指令
    private enum UserAction {//用户操作状态
        ACTION_NONE,
        ACTION_OPEN,
        ACTION_CLOSE,
    }

    /**
     * While this is ACTION_NONE, updateModeList copies devMode.isOnline() into the adapter; after
     * ACTION_OPEN the adapter keeps the optimistic online flag until sendModeCommand(4 or 7)
     * resets it.
     */
    private UserAction userAction = UserAction.ACTION_NONE;

    /**
     * Set after a command succeeds or a DevTimeChangeEvent arrives; refreshCmdState clears it once
     * the server state shows the change.
     */
    private boolean hasCmdSending = false;

    /**
     * GetSupportedModes during the first load, so the first poll hides the loading view; Open or
     * Close while waiting for remote power to take effect; None when no remote operation is
     * pending.
     */
    private DevModeOperateState operateState = DevModeOperateState.None;


    //轮询状态的间隔时间
    private int pollIntervalMs = 2000;

    /**
     * <h3>描述：</h3> 用于轮询模式状态
     */
    private Handler pollHandler = new Handler() {
        // The Handler binds to the thread that builds the activity, so scheduled polls start on
        // the main thread and only the request itself runs off it.
        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            // Any other what is ignored.
            if (message.what == POLL_MESSAGE_WHAT) {
                pollModeStatus();
            }
        }
    };

    /**
     * <h3>描述：</h3> 初始化
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.setStatusBarColor(this, getResources().getColor(R.color.setting_bg));//修改状态栏颜色
        setContentView(R.layout.activity_dev_mode_display);
        ButterKnife.bind(this);
        // The key matches the one written by start().
        deviceInfo = (DeviceInfo) getIntent().getSerializableExtra("device_data");
        if (deviceInfo == null) {
            showToast("获取数据失败!");
            finish();
        }
        // Registration comes before any request, so events posted by this screen's own commands
        // also reach onEvent.
        EventBus.getDefault().register(this);
        // Polling begins only after the supported-mode list arrives, because updateModeList needs
        // supportedModes.
        loadSupportedModes();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Each poll reschedules itself only from its response, so removing the queued message ends
        // the loop.
        if (pollHandler != null) {
            if (pollHandler.hasMessages(POLL_MESSAGE_WHAT)) {
                pollHandler.removeMessages(POLL_MESSAGE_WHAT);
            }
        }
        // The animator repeats forever, so it is cancelled here.
        stopSendingAnimation();
        EventBus.getDefault().unregister(this);
    }

    /**
     * <h3>描述：</h3> 时间选择返回数据接收
     *
     * @param timeChangeEvent
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(DevTimeChangeEvent timeChangeEvent) {
        // sendModeCommand posts this event after a success, and it is delivered here as well, so
        // this runs in addition to the same two calls in that method.
        if (timeChangeEvent != null) {
            hasCmdSending = true;
            refreshCmdState();
            refreshAfterTimeChange();
        }
    }

    /**
     * <h3>描述：</h3> 重新开始轮询模式状态
     */
    private void refreshAfterTimeChange() {
        // isPolling enables the short retry branch in pollModeStatus that waits for the server to
        // report a preset.
        isPolling = true;
        requestCount = 0;
        // Dropping the queued poll before polling at once keeps a single loop running instead of
        // two.
        pollHandler.removeMessages(POLL_MESSAGE_WHAT);
        pollModeStatus();
        Logger.log("------DevTimeChangeEvent------", "----DevTimeChangeEvent-----");
    }

    @OnClick({R.id.tv_back, R.id.tv_mode_cancel})
    public void onClick(View v) {
        // The local preset is cleared before the request, so the next refreshCmdState shows no
        // pending box even if the request fails.
        if (v.getId() == R.id.tv_mode_cancel) {//取消设置的省电模式
            devMode.preset = null;
            cancelPresetMode();
        } else if (v.getId() == R.id.tv_back) {
            finish();
        }
    }

    /**
     * <h3>描述：</h3> 取消模式的切换
     */
    private void cancelPresetMode() {
        if (deviceInfo == null)
            return;
        String token = UserSession.getInstance().getToken();
        // The device id here comes from devMode.imei, not deviceInfo.
        addDisposable(ApiClient.getService().cancelPresetMode(token, devMode.imei, UserSession.getInstance().getAccountId()).compose(RxSchedulers.ioToMain())
                .compose(RxSchedulers.handleResult()).subscribeWith(new ResponseSubscriber<RespBase>() {
                    @Override
                    public void onError(ExceptionHandle.ResponeThrowable throwable) {
                        showToast(throwable.getErrMessage());
                    }

                    @Override
                    public void onNext(RespBase respBase) {
                        // On success only the pending box is hidden; the next poll redraws the
                        // rest.
                        if (respBase.isSuccess()) {
                            rlSaveModeCancel.setVisibility(View.GONE);
                        } else {
                            ToastUtil.show(DevModeDisplayActivity.this, respBase.getMsg());
                        }
                    }
                }));
    }

    /**
     * <h3>描述：</h3> 点击模式时的监听
     */
    private DeviceModeAdapter.OnModeClickListener modeClickListener = new DeviceModeAdapter.OnModeClickListener() {
        @Override
        public void onModeClick(int modeCode) {
            onModeSelected(modeCode);
        }
    };

    /**
     * <h3>描述：</h3> 点击远程打开和关闭时的监听
     */
    private DeviceModeAdapter.OnAlarmSwitchListener alarmSwitchListener = new DeviceModeAdapter.OnAlarmSwitchListener() {
        @Override
        public void onAlarmSwitchChanged(boolean isChecked) {
            // In mode 7 the switch drives remote power: checked sends isOn=false and unchecked
            // sends isOn=true, both as cmd 7.
            if (devMode.mode == 7) {
                if (isChecked) {
                    sendRemoteSwitch(true, false);
                } else {
                    sendRemoteSwitch(true, true);
                }
            } else {
                // For other modes the switch state becomes isStartRemoteDevice, which is used only
                // after the SMS balance is checked.
                checkComboAlarm(isChecked);
            }
        }
    };

    /**
     * <h3>描述：</h3> 进入模式设置页面时的监听
     */
    private DeviceModeAdapter.OnModeChangeListener modeChangeListener = new DeviceModeAdapter.OnModeChangeListener() {
        @Override
        public void onModeChanged(int modeCode) {
            openModeSetting(modeCode);
        }
    };

    /**
     * <h3>描述：</h3> 检查短信条数并决定如何进行下一步
     *
     * @param isStartRemoteDevice 为true时直接发送实时唤醒指令
     */
    private void checkComboAlarm(final boolean isStartRemoteDevice) {
        String accountId = UserSession.getInstance().getAccountId();
        // Token and IMEI come from static CarOnlineApp fields rather than UserSession and
        // deviceInfo.
        String token = CarOnlineApp.sToken.access_token;
        String deviceId = CarOnlineApp.mDeviceImei;
        addDisposable(ApiClient.getService().getComboAlarm(accountId, token, deviceId, "openalarm").compose(RxSchedulers.ioToMain())
                .compose(RxSchedulers.handleResult()).subscribeWith(new ResponseSubscriber<RespComboAlarm>() {
                    // A failed balance query shows nothing and changes nothing.
                    @Override
                    public void onError(ExceptionHandle.ResponeThrowable throwable) {
                    }

                    @Override
                    public void onNext(RespComboAlarm respComboAlarm) {
                        // An empty or missing response also ends silently, with no purchase
                        // prompt.
                        if (respComboAlarm == null
                                || respComboAlarm.getData() == null) {
                            return;
                        }
                        List<RespComboAlarm.ComboAlarm> listAlarm = respComboAlarm
                                .getData().getCombo_infos();
                        if (listAlarm == null || listAlarm.isEmpty()) {
                            return;
                        }
                        try {
                            int smsCount = 0;
                            // Only type 1 entries count; for example (type 1, count 3), (type 2,
                            // count 10) and (type 1, count 2) give smsCount 5.
                            for (RespComboAlarm.ComboAlarm alarm : listAlarm) {
                                if (alarm.getType() == 1) {
                                    smsCount += alarm.getCount();
                                }
                            }
                            if (smsCount > 0) {
                                // "rt_awake" takes priority: mode 6 is sent whatever
                                // isStartRemoteDevice is.
                                if ("rt_awake".equals(devMode.mode_extinfo)) {
                                    sendModeCommand(6);
                                } else if (isStartRemoteDevice) {
                                    // A non-switch request: cmd 6 with an empty on/off value.
                                    sendRemoteSwitch(false, false);
                                } else {
                                    //开启设备
                                    boolean remindAlsoUseSMS = PreferenceUtils.getBoolean("remote_open_device_reminder", false);
                                    if (remindAlsoUseSMS) {
                                        openRemoteDevice();
                                    } else {
                                        //展示短信提醒的弹框
                                        showSmsReminderDialog();
                                    }

                                }
                            } else {
                                // A zero or negative total leads to the purchase prompt, worded
                                // for the current mode_extinfo.
                                String msg = "rt_awake".equals(devMode.mode_extinfo) ? "使用实时唤醒模式，请先购买短信条数" : "使用短信模式，请先购买短信条数";
                                new AlertDialog.Builder(DevModeDisplayActivity.this)
                                        .setMessage(msg)
                                        .setNegativeButton("知道了", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                            }
                                        })
                                        .setPositiveButton("去购买", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                                startActivity(new Intent(DevModeDisplayActivity.this, ComboAlarmActivity.class));
                                            }
                                        }).show();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }));
    }

    /**
     * <h3>描述：</h3> 根据最新的数据更新模式列表,首次通过加载更新,然后通过修改更新
     */
    private void updateModeList() {
        //支持实时唤醒模式时，去掉模式4
        if ("rt_awake".equals(devMode.mode_extinfo)) {
            // supportedModes is changed in place, so the removal lasts for later refreshes.
            supportedModes = supportedModes.replace("4,", "");
        }
        List<DeviceModeBean> listMode = DeviceModeBean.getDataByMode(supportedModes, devMode, deviceInfo);
        if (modeAdapter == null) {
            // The adapter is created on the first refresh and only fed new data after that; the
            // listeners are set again each time.
            modeAdapter = new DeviceModeAdapter(listMode, this);
            lvShowMode.setAdapter(modeAdapter);
        } else {
            modeAdapter.setData(listMode);
        }
        modeAdapter.setOnModeClickListener(modeClickListener);//点击模式时的监听
        modeAdapter.setOnAlarmSwitchListener(alarmSwitchListener);//点击远程打开和关闭时的监听
        modeAdapter.setOnModeChangeListener(modeChangeListener);//进入模式设置页面时的监听
        // Online state is taken from the server only when no optimistic remote open is in effect.
        if (userAction == UserAction.ACTION_NONE) {//没有执行操作的话，设置网络可用状态
            modeAdapter.setNetworkAvailable(devMode.isOnline());
        }
    }


    //发送模式设置指令
    private void sendModeCommand(int modeCode) {
        // Codes 4 to 7 are sent straight to the server; any other code, such as 0, 1 or 2, opens
        // the time-setting screen.
        if ((5 == modeCode || 4 == modeCode || 6 == modeCode) || 7 == modeCode) {
            if (deviceInfo == null || devMode == null) {
                return;
            }
            showLoading();
            // Modes 4 and 7 return online display to server-driven state.
            if (7 == modeCode || 4 == modeCode) {
                userAction = UserAction.ACTION_NONE;
            }
            if (6 == modeCode) {//切换到实时唤醒后需重新发送在线指令
                heartbeatSent = false;
            }
            //当前为实时唤醒模式时先发送指令
            if (devMode.mode == 6 && "rt_awake".equals(devMode.mode_extinfo)) {
                DeviceCommandHelper.sendCommand(this, deviceInfo.getImei());
            }
            // Only mode 7 sends "on" as its switch state; other direct modes send an empty string.
            String switchStateInput = "";
            if (7 == modeCode) {
                switchStateInput = "on";
            }
            String token = UserSession.getInstance().getToken();
            String userId = deviceInfo.getImei();
            addDisposable(ApiClient.getService().setDevMode(token, userId, switchStateInput, modeCode, devMode.mode_extinfo, deviceInfo.getDev_type(), UserSession.getInstance().getAccountId())
                    .compose(RxSchedulers.ioToMain())
                    .compose(RxSchedulers.handleResult()).subscribeWith(new ResponseSubscriber<RespBase>() {
                        @Override
                        public void onError(ExceptionHandle.ResponeThrowable throwable) {
                            hideLoadingOnUi();
                            showToast(throwable.getErrMessage());
                        }

                        @Override
                        public void onNext(RespBase respBase) {
                            hideLoadingOnUi();
                            // Posting also triggers this activity's onEvent, then the same refresh
                            // steps run here.
                            EventBus.getDefault().post(new DevTimeChangeEvent());
                            hasCmdSending = true;//显示待切换模式
                            refreshCmdState();
                            refreshAfterTimeChange();
                        }
                    }));
        } else {
            //需要选定时间
            openModeSetting(modeCode);
        }
    }


    //弹出短信提醒框
    private void showSmsReminderDialog() {
        // The checkbox writes the preference as soon as it is toggled, whichever button closes the
        // dialog.
        new AlertDialog.Builder(this)
                .setTitle("远程打开设备将使用短信条数")
                .setMultiChoiceItems(new String[]{"不再提醒"}, new boolean[]{false}, new DialogInterface.OnMultiChoiceClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                        PreferenceUtils.putBoolean("remote_open_device_reminder", isChecked);
                    }
                })
                .setNegativeButton("知道了", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setPositiveButton("立即打开", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        openRemoteDevice();
                    }
                }).show();
    }

    /**
     * Shared by the remote-power branch and the post-command retry branch of pollModeStatus;
     * refreshAfterTimeChange resets it to zero.
     */
    int requestCount = 0;

    //轮询模式状态
    private void pollModeStatus() {
        if (deviceInfo != null) {
            String token = UserSession.getInstance().getToken();
            String userId = deviceInfo.getImei();
            // This request uses getModeService(), unlike the other calls, which use getService().
            addDisposable(ApiClient.getModeService().getDevMode(token, userId, UserSession.getInstance().getAccountId())
                    .compose(RxSchedulers.ioToMain())
                    .compose(RxSchedulers.handleResult()).subscribeWith(new ResponseSubscriber<RespMode>() {
                        @Override
                        public void onError(ExceptionHandle.ResponeThrowable throwable) {
                            // Any poll failure closes the screen.
                            hideLoadingOnUi();
                            finish();
                        }

                        @Override
                        public void onNext(RespMode respMode) {
                            // operateState stays GetSupportedModes until a remote switch succeeds,
                            // so every later poll also calls hideLoadingOnUi.
                            if (operateState == DevModeOperateState.GetSupportedModes) {
                                hideLoadingOnUi();
                            }
                            devMode = respMode.getData();
                            // Each branch below schedules exactly one next poll, so any queued one
                            // is dropped first.
                            pollHandler.removeMessages(POLL_MESSAGE_WHAT);//避免重复轮询
                            // While a remote switch is pending, this branch runs regardless of
                            // isPolling and keeps polling until the network status matches the
                            // request or the count times out.
                            if (operateState == DevModeOperateState.Close || operateState == DevModeOperateState.Open) {//远程控制单独的轮询判断（包括打开和关闭）
                                if (operateState == DevModeOperateState.Close && !devMode.isOnlineOfNetworkStatus()) {//断电
                                    hideLoadingOnUi();//关闭掉加载框
                                    operateState = DevModeOperateState.None;//操作完毕，当前操作状态恢复无
                                    modeAdapter.setNetworkAvailable(false);//刷新界面，显示断电
                                } else if (operateState == DevModeOperateState.Open && devMode.isOnlineOfNetworkStatus()) {//上电
                                    hideLoadingOnUi();
                                    operateState = DevModeOperateState.None;//操作完毕，当前操作状态恢复无
                                    modeAdapter.setNetworkAvailable(true);//刷新界面，显示上电
                                }
                                // Starting from zero, responses 0 to 7 reschedule after 2 s and 8
                                // and 9 after 5 s, so about 26 s pass before response 10 reports
                                // the timeout; pollIntervalMs returns to 2000 only in the timeout
                                // branch.
                                if (requestCount == 8) {
                                    pollIntervalMs = 5000;
                                } else if (requestCount >= 10) {//超时
                                    requestCount = 0;//恢复请求计数
                                    pollIntervalMs = 2000;//轮询间隔恢复
                                    hideLoadingOnUi();
                                    operateState = DevModeOperateState.None;//超时，当前操作状态恢复无
                                    ToastUtil.show(DevModeDisplayActivity.this, "操作超时，确认设备网络正常");

                                }
                                // After a timeout the count goes from 0 to 1 here and polling
                                // continues, now with operateState None.
                                requestCount++;//计数
                                pollHandler.sendEmptyMessageDelayed(POLL_MESSAGE_WHAT, pollIntervalMs);//循环继续
                            } else if (isPolling && devMode.preset == null && requestCount <= 3) {//切换后还未返回待切换模式时，按2秒间隔重试
                                requestCount++;//计数
                                Logger.log("------------", "----requestCount----" + requestCount);
                                pollHandler.sendEmptyMessageDelayed(POLL_MESSAGE_WHAT, 2000);//循环继续
                            } else {
                                // Steady state: the indicator and list are redrawn and polls
                                // repeat every 5 s.
                                isPolling = false;
                                requestCount = 0;
                                refreshCmdState();
                                updateModeList();
                                pollHandler.sendEmptyMessageDelayed(POLL_MESSAGE_WHAT, 5000);//循环继续
                                //实时唤醒模式下首次发送在线指令
                                if (!heartbeatSent && devMode.mode == 6 && "rt_awake".equals(devMode.mode_extinfo)) {
                                    Logger.log("-----DevMOdeDisplayActivity-----", "-----发在线指令-----");
                                    heartbeatSent = true;
                                    DeviceCommandHelper.sendTaggedCommand(DevModeDisplayActivity.this, deviceInfo.getImei(), "extra_send_heart_tag");
                                }
                            }
                        }
                    }));
        }
    }

    //初始化，先获取设备型号支持的模式
    private void loadSupportedModes() {
        if (deviceInfo != null) {
            // This state lets the first poll response hide the loading view shown next.
            operateState = DevModeOperateState.GetSupportedModes;
            showLoading();
            String token = UserSession.getInstance().getToken();
            String userId = deviceInfo.getImei();
            addDisposable(ApiClient.getService().getDevModes(token, userId, deviceInfo.getDev_type(), UserSession.getInstance().getAccountId()).compose(RxSchedulers.ioToMain())
                    .compose(RxSchedulers.handleResult()).subscribeWith(new ResponseSubscriber<RespDevModes>() {
                        @Override
                        public void onError(ExceptionHandle.ResponeThrowable throwable) {
                            hideLoadingOnUi();
                            showToast(throwable.getErrMessage());
                        }

                        @Override
                        public void onNext(RespDevModes respDevModes) {
                            RespDevModes.DevModeBean modeBean = respDevModes.getData();
                            if (null != modeBean) {
                                // The poll starts only when data is present, so updateModeList
                                // never runs with a null list from this path.
                                supportedModes = modeBean.modes;
                                pollModeStatus();
                            } else {
                                hideLoadingOnUi();
                                showToast("获取数据失败!");
                            }
                        }
                    }));

        }
    }


    private void onModeSelected(final int modeCode) {
        // While mode 7 reports the device powered off, mode changes are refused.
        if (devMode.mode == 7 && !devMode.isOnlineOfNetworkStatus()) {//当前模式是远程开关机，设备又关机的时候就不走后续提示框操作
            ToastUtil.show(DevModeDisplayActivity.this, "设备已关机，请先开机才能切换模式");
            return;
        }
        // Snapshot taken before any request so that refreshCmdState can detect the server's reply.
        previousDevMode = devMode;
        boolean isDirectMode = false;
        // The same codes that sendModeCommand sends directly.
        switch (modeCode) {
            case 7:
            case 4:
            case 6:
            case 5:
                isDirectMode = true;
                break;
        }
        DevMode.PresetData preData = devMode.preset;
        // Repeats are rejected only for direct modes; timed modes can be picked again to edit
        // their schedule.
        if (preData != null && modeCode == preData.mode && isDirectMode) {//已有相同的待切换模式
            ToastUtil.show(DevModeDisplayActivity.this, "已经有相同的省电模式待生效");
            return;
        }
        // The default name is used for code 0 and for any code not listed.
        String modeName = "每天定位";
        boolean skipConfirm = false;//为true时不弹确认框
        // Codes 0, 1 and 2 skip confirmation and reach the time screen through sendModeCommand.
        switch (modeCode) {
            case 0:
                skipConfirm = true;
                break;
            case 1:
                modeName = "实时定位";
                skipConfirm = true;
                break;
            case 2:
                modeName = "每周定位";
                skipConfirm = true;
                break;
            case 4:
            case 7:
                modeName = "实时定位";
                break;
            case 5:
                modeName = "运动唤醒";
                break;
            case 6:
                modeName = "实时唤醒";
                break;
        }
        // Mode 6 with "rt_awake" goes through the balance check, which then sends mode 6 only if
        // SMS credit remains.
        if (modeCode == 6 && "rt_awake".equals(devMode.mode_extinfo)) {
            new AlertDialog.Builder(this)
                    .setTitle("切换到实时唤醒模式吗？")
                    .setMessage("实时唤醒模式，每次开机将扣除短信条数")
                    .setNegativeButton("不切换", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    })
                    .setPositiveButton("立即切换", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            checkComboAlarm(true);
                        }
                    })
                    .show();
        } else if (skipConfirm) {
            sendModeCommand(modeCode);
        } else {
            //点击不同模式弹出对话框
            new AlertDialog.Builder(this)
                    .setTitle(getString(R.string.dev_mode_change_word, modeName))
                    .setMessage("重启设备或等待设备上线，才能切换成功。")
                    .setNegativeButton("不用了", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    })
                    .setPositiveButton("立即切换", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            sendModeCommand(modeCode);
                        }
                    }).show();
        }
    }

    /**
     * Chooses between the animated "switching" text and the pending-mode box. Example: previous
     * mode 0 with no preset; a poll returns the same mode and content and no preset, so the
     * animation continues; once a preset appears, the box shows instead.
     */
    private void refreshCmdState() {
        //每次刷新模式，先关闭待生效区域和切换中
        rlSaveModeCancel.setVisibility(View.GONE);
        tvCmdSending.setVisibility(View.GONE);
        Logger.log("-----setPreData-----", "-------hasCmdSending------" + hasCmdSending + "----mDevMode.preset---" + devMode.preset);
        if (previousDevMode != null && hasCmdSending) {//点击过切换模式并导致调用接口
            if (previousDevMode.preset != null) {//上一次有待切换模式
                // When a preset already existed, the indicator ends only when the new preset
                // differs in mode or content; a null preset keeps it showing.
                if (devMode.preset != null && (devMode.preset.mode != previousDevMode.preset.mode || !devMode.preset.content.equals(previousDevMode.preset.content))) {//待切换模式已变化
                    hasCmdSending = false;//取消显示
                }
            } else {
                // With no earlier preset, a change in the current mode or content, or a newly
                // returned preset, ends the indicator.
                if ((previousDevMode.mode != devMode.mode || !previousDevMode.content.equals(devMode.content))) {
                    hasCmdSending = false;//取消显示
                } else if (devMode.preset != null) {//已返回待切换模式
                    hasCmdSending = false;
                }
            }
        }
        if (hasCmdSending) {//显示切换中
            tvCmdSending.setVisibility(View.VISIBLE);
            startSendingAnimation();
        } else {
            //显示待切换信息
            tvCmdSending.setVisibility(View.GONE);
            stopSendingAnimation();
            // For a preset code outside the listed ones, the box stays hidden, but the title still
            // gets the bare prefix.
            if (devMode.preset != null) {
                //显示待切换信息框
                StringBuilder modePres = new StringBuilder("即将切换为");
                if (0 == devMode.preset.mode) {
                    rlSaveModeCancel.setVisibility(View.VISIBLE);
                    modePres.append("\"每天定位\"");
                } else if (1 == devMode.preset.mode) {
                    rlSaveModeCancel.setVisibility(View.VISIBLE);
                    modePres.append("\"实时定位\"");
                } else if (2 == devMode.preset.mode) {
                    rlSaveModeCancel.setVisibility(View.VISIBLE);
                    modePres.append("\"每周定位\"");
                } else if (4 == devMode.preset.mode || 7 == devMode.preset.mode) {
                    rlSaveModeCancel.setVisibility(View.VISIBLE);
                    modePres.append("\"实时定位\"");
                } else if (5 == devMode.preset.mode) {
                    rlSaveModeCancel.setVisibility(View.VISIBLE);
                    modePres.append("\"运动唤醒\"");
                } else if (6 == devMode.preset.mode) {
                    rlSaveModeCancel.setVisibility(View.VISIBLE);
                    modePres.append("\"实时唤醒\"");
                }
                tvAwaitModeTitle.setText(modePres.toString());
            }
        }
    }

    /**
     * <h3>描述：</h3> 打开模式设置页面
     *
     * @param modeCode 模式代码
     */
    private void openModeSetting(int modeCode) {
        // Builds a separate DevMode for the time screen and leaves the field untouched; the local
        // variable shadows the field, so this.devMode is the source of every copied value.
        Logger.trace("settingDetail");
        previousDevMode = devMode;
        DevMode devMode = new DevMode();
        devMode.mode = modeCode;//设置新的模式
        devMode.lastMode = this.devMode.mode;//设置上一次的模式
        devMode.imei = this.devMode.imei;
        devMode.uid = this.devMode.uid;
        devMode.min_interval = this.devMode.min_interval;
        devMode.mode_extinfo = this.devMode.mode_extinfo;
        devMode.next_online_utc = this.devMode.next_online_utc;
        /*设置content,同一模式使用上一次的保留数据*/
        if (devMode.lastMode == modeCode) {
            devMode.content = this.devMode.content;
        } else {
            devMode.content = "";
        }

        DevTimeActivity.start(this, devMode, deviceInfo);
    }

    /**
     * Entry point; callers pass the device under the same extra key that onCreate reads.
     */
    public static void start(Activity activity, DeviceInfo deviceInfo) {
        Intent starter = new Intent(activity, DevModeDisplayActivity.class);
        starter.putExtra("device_data", deviceInfo);
        activity.startActivity(starter);
    }

    private void startSendingAnimation() {
        if (sendingAnimator == null) {
            // Values run from 0 to 3 every 1.5 s; value 3 maps back to index 0, so indices go 0,
            // 1, 2, 0.
            sendingAnimator = ValueAnimator.ofInt(0, 3).setDuration(1500);
            sendingAnimator.setRepeatCount(ValueAnimator.INFINITE);

            sendingAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {

                    int value = (int) valueAnimator.getAnimatedValue();
                    int index = value % sendingDots.length;

                    tvCmdSending.setText("正在切换模式" + sendingDots[index]);
                }
            });
        }
        // Prevents a repeated call to refreshCmdState from restarting the cycle.
        if (sendingAnimator.isRunning()) {
            return;
        }
        sendingAnimator.start();
    }

    private void stopSendingAnimation() {
        if (sendingAnimator != null) {
            // The instance is kept, so a later start reuses the same listener.
            sendingAnimator.cancel();
        }
    }

    //远程开机
    protected void openRemoteDevice() {
        // Sends the "open" command; on success it marks the device online at once without waiting
        // for a poll to confirm.
        showLoading();
        String token = UserSession.getInstance().getToken();
        String userId = deviceInfo.getImei();
        addDisposable(ApiClient.getService().remoteControl(token, "open", userId, UserSession.getInstance().getAccountId()).compose(RxSchedulers.ioToMain())
                .compose(RxSchedulers.handleResult()).subscribeWith(new ResponseSubscriber<ObjRespBase>() {
                    @Override
                    public void onError(ExceptionHandle.ResponeThrowable throwable) {
                        hideLoadingOnUi();
                        postToast(throwable.getErrMessage());
                    }

                    @Override
                    public void onNext(ObjRespBase objRespBase) {
                        hideLoadingOnUi();
                        refreshAfterTimeChange();
                        userAction = UserAction.ACTION_OPEN;
                        modeAdapter.setNetworkAvailable(true);//假设设备在线
                    }
                }));
    }

    //远程开关机,isSwitch是否开关机操作，isOn设备开机还是关机（有开关才有isOn参数）
    protected void sendRemoteSwitch(boolean isSwitch, boolean isOn) {
        // With isSwitch false the loading text is empty and cmd 6 is sent with no on/off value;
        // with isSwitch true cmd 7 carries "on" or "off".
        String loadMsg = isSwitch ? (isOn ? "正在远程开机..." : "正在远程关机...") : "";
        showLoadingMessage(loadMsg);
        String off = "";
        int cmd = 6;
        if (isSwitch) {
            cmd = 7;
            off = isOn ? "on" : "off";
        }
        String token = UserSession.getInstance().getToken();
        String userId = deviceInfo.getImei();
        addDisposable(ApiClient.getService().setRemoteSwitch(token, userId, off, cmd, deviceInfo.getDev_type(), UserSession.getInstance().getAccountId()).compose(RxSchedulers.ioToMain())
                .compose(RxSchedulers.handleResult()).subscribeWith(new ResponseSubscriber<ObjRespBase>() {
                    @Override
                    public void onError(ExceptionHandle.ResponeThrowable throwable) {
                        hideLoadingOnUi();
                        postToast(throwable.getErrMessage());
                    }

                    @Override
                    public void onNext(ObjRespBase objRespBase) {
                        // For a switch, the loading view stays up until the Open/Close branch of
                        // pollModeStatus sees the matching network status or times out.
                        if (isSwitch) {
                            operateState = isOn ? DevModeOperateState.Open : DevModeOperateState.Close;//网络标记
                        } else {
                            hideLoadingOnUi();
                            userAction = UserAction.ACTION_OPEN;//用户最近执行了一次打开
                            modeAdapter.setNetworkAvailable(true);//默认网络可用
                        }
                        // Restarts polling with requestCount zero, which gives the Open/Close
                        // timeout its full count.
                        refreshAfterTimeChange();
                    }
                }));
    }
}
