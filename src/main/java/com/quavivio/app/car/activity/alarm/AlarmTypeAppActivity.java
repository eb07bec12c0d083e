/*
 * Shows a device's alarm types as a list with sms, phone and app push switches, and writes each
 * change back to the server. On each resume while refreshOnResume is set, it issues four requests
 * without waiting for one another: package counts, alarm types, device settings and the command
 * list. The adapter renders one header row, then the toggle rows, then the plain grade-one rows. A
 * switch click sets pushChannel, passes through checkAndSetPush and applyPush, updates the alarm
 * type's field and uploads that channel's whole list via savePushSettings, with extra steps for
 * the area, overspeed and fence rows. For id 1 it sends a device command and polls its result
 * through the handler, reverting the remembered toggle on failure or timeout.
 */
package com.quavivio.app.car.activity.alarm;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quavivio.app.car.CarOnlineApp;
import com.quavivio.app.car.R;
import com.quavivio.app.car.UserSession;
import com.quavivio.app.car.activity.AreaSelectActivity;
import com.quavivio.app.car.activity.BFenceActivity;
import com.quavivio.app.car.activity.combo.ComboAlarmActivity;
import com.quavivio.app.car.activity.local_phone.PhoneVerifyActivity;
import com.quavivio.app.car.bean.DeviceInfo;
import com.quavivio.app.car.bean.AreaFence;
import com.quavivio.app.car.bean.DeviceSetting;
import com.quavivio.app.car.bean.Fence;
import com.quavivio.app.car.bean.Overspeed;
import com.quavivio.app.car.patternlock.InputValidator;
import com.quavivio.app.car.widget.MyActionbar;
import com.quavivio.app.framework.app.BaseActivity;
import com.quavivio.app.newbusiness.data.ApiClient;
import com.quavivio.app.newbusiness.data.ExceptionHandle;
import com.quavivio.app.newbusiness.data.ResponseSubscriber;
import com.quavivio.app.newbusiness.data.RxSchedulers;
import com.quavivio.app.newbusiness.model.response.RespBase;
import com.quavivio.app.newbusiness.model.response.RespCmdList;
import com.quavivio.app.newbusiness.model.response.RespCmdSend;
import com.quavivio.app.newbusiness.model.response.alarm.RespAlarmType;
import com.quavivio.app.newbusiness.model.response.alarm.RespDeviceSetting;
import com.quavivio.app.newbusiness.model.response.combo.RespComboAlarm;
import com.quavivio.app.util.AlarmIcons;
import com.quavivio.app.util.Logger;
import com.quavivio.app.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import callback.CommandCallback;

import org.json.JSONException;
import org.json.JSONObject;

public class AlarmTypeAppActivity extends BaseActivity {

    /**
     * Compared with each command id in the list that fetchAlarmCommandId loads; a match becomes
     * commandId, which sendCommand requires before it sends anything.
     */
    private static final String ALARM_CMD_ID = "14";
    /**
     * Values stored in an alarm type's sms, vms and app push fields; savePushSettings lists an id
     * only when the field for the current channel equals 1.
     */
    private static final int PUSH_ON = 1;
    private static final int PUSH_OFF = 0;
    public static final int TYPE_NOTIFY = 1;
    public static final int TYPE_NORMAL = 2;
    public static final String ALARM_TYPE_KEY = "alarm_type";
    /**
     * Channel names held in pushChannel. Each click sets one before checkAndSetPush runs, and
     * savePushSettings sends it to the server together with the ids enabled on that channel alone.
     */
    public static final String CHANNEL_SMS = "sms";
    public static final String CHANNEL_APP = "app";
    public static final String CHANNEL_VMS = "vms";

    @BindView(R.id.app_type_title)
    MyActionbar mActionbar;
    @BindView(R.id.app_type_recyclerView)
    RecyclerView mRecyclerView;

    private AlarmTypeAdapter adapter;
    /**
     * Null until fetchAlarmCommandId finds a match; while it is empty, sendCommand shows a toast
     * and reverts the pending toggle instead of sending.
     */
    private String commandId;
    /**
     * Speed limit from the device settings or from a successful setOverspeed; when null, the
     * dialog, the row text and the re-send in applyPush fall back to defaultOverspeed (120).
     */
    private Overspeed overspeed;
    /**
     * Last toggle changed on the alarm type with id 1, tagged with that alarm type; revertToggle
     * flips it back when the command send or its polling fails.
     */
    private ToggleButton pendingToggle;
    private int appPushFlag = 1;
    /**
     * Delay in milliseconds that schedulePoll recomputes before each poll: 2000 while
     * sendRetryCount is 3 or less, 10000 after that.
     */
    public int sendRetryDelay = 1000;
    public int queryRetryDelay = 1000;
    public int queryRetryCount = 0;
    /**
     * Number of result polls made for the current command; sendCommand resets it to 0, each
     * pollCommandResult adds one, and a success resets it.
     */
    public int sendRetryCount = 0;
    private boolean firstLoad = true;
    /**
     * onResume reloads all data only while this is true; it is set to false before the area or
     * fence screens open and set back to true in onActivityResult.
     */
    private boolean refreshOnResume = true;
    private final int defaultOverspeed = 120;
    private DeviceInfo device;
    private Fence fence;
    private AreaFence areaFence;

    /**
     * Text views of the special rows, captured in NormalViewHolder.bind so that loadDeviceSetting
     * and setOverspeed can change the right-hand text without a rebind; each stays null until its
     * row has been bound.
     */
    private TextView overspeedText;
    private TextView areaText;
    private TextView fenceRadiusText;
    private TextView fenceAlarmText;

    /**
     * Phone number from the alarm type response; the sms and phone toggles show as on only when it
     * passes InputValidator.isPhoneNumber.
     */
    private String phone;
    /**
     * Remaining sms and phone counts summed by countComboAlarms; a count of 0 blocks enabling that
     * channel and opens the recharge dialog instead.
     */
    int smsCount = 0;
    int vmsCount = 0;
    private String smsVmsCountText;
    /**
     * Toggle rows (grade 0 or id 32, without id 24) and plain rows (grade 1). loadAlarmTypes
     * clears and refills both lists in place, so the adapter keeps reading the same list objects.
     */
    private List<RespAlarmType.AlarmType> alarmTypes = new ArrayList<>();
    private List<RespAlarmType.AlarmType> gradeOneTypes = new ArrayList<>();
    private String pushChannel = CHANNEL_APP;


    /**
     * 轮询查询指令执行结果
     * what为1时查询指令的response：为空或不含“设置成功”时延迟2秒再查，超过3次延迟10秒；
     * 为空且超过6次时提示超时并还原开关
     * what为2时按同样的间隔重复发送轮询消息
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    // msg.obj is the "first,second" string built by schedulePoll. The first part
                    // is the device IMEI passed by sendCommand's callback and the second is the id
                    // returned by the send; the split relies on the first part holding no comma.
                    String[] temp = ((String) msg.obj).split(",");
                    String id = temp[0];
                    String commandId = temp[1];
                    pollCommandResult(id, commandId);
                    break;
                case 2:
                    // Each what=2 message posts another one through scheduleStatusCheck, so this
                    // loop keeps running until a later removeMessages(2) stops it.
                    scheduleStatusCheck();
                    break;
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any return from a child screen turns the reload in onResume back on.
        refreshOnResume = true;
        // Request code 10 belongs to AreaSelectActivity and 100 to BFenceActivity, matching the
        // codes used in applyPush, the row click handlers and openBFence.
        if (requestCode == 10 && data != null) {
            if (resultCode == Activity.RESULT_OK) {
                AreaFence areaFence = (AreaFence) data.getSerializableExtra("areaFence");
                // An area without an id is ignored and the previous area is kept, so the row text
                // does not change.
                if (areaFence != null && !TextUtils.isEmpty(areaFence.id)) {
                    this.areaFence = areaFence;
                    adapter.notifyDataSetChanged();
                }
            } else {
                data.getBooleanExtra("isFromItem", true);
            }
        } else if (requestCode == 100 && resultCode == Activity.RESULT_OK && data != null) {
            Fence newBean = (Fence) data.getSerializableExtra("newFence");
            if (newBean != null) {
                // The returned fence replaces the current one, and the rebind refreshes the radius
                // or polygon text on rows 8 and 24.
                this.fence = newBean;
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Lays out the list as one header row, then the entries of alarmTypes, then the entries of
     * gradeOneTypes.
     */
    private class AlarmTypeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        public static final int VIEW_TYPE_NOTIFY = 1;
        public static final int VIEW_TYPE_NORMAL = 2;
        public static final int VIEW_TYPE_MORE = 3;

        @Override
        public int getItemCount() {
            // The header row is counted in both branches, so with both lists empty only it is
            // shown. Example: 3 alarm types and 2 grade-one types give 1 + 3 + 2 = 6 rows.
            int count = 0;
            if (alarmTypes.isEmpty() && gradeOneTypes.isEmpty()) {
                count = 1;
            } else {
                count = alarmTypes.size() + gradeOneTypes.size() + 1;
            }
            return count;
        }

        @Override
        public int getItemViewType(int position) {
            // With 3 entries in alarmTypes, position 0 is the header, positions 1 to 3 are normal
            // rows, and positions 4 and up are grade-one rows.
            if (position == 0) {
                return VIEW_TYPE_NOTIFY;
            } else if (position < alarmTypes.size() + 1) {
                return VIEW_TYPE_NORMAL;
            } else {
                return VIEW_TYPE_MORE;
            }
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            // Indexes first subtract the header and then, for grade-one rows, the normal rows:
            // with 3 normal rows, position 4 reads gradeOneTypes.get(0).
            if (holder instanceof NotifyViewHolder) {
                ((NotifyViewHolder) holder).bind();
            } else if (holder instanceof NormalViewHolder) {
                ((NormalViewHolder) holder).bind(alarmTypes.get(position - 1));
            } else if (holder instanceof MoreViewHolder) {
                ((MoreViewHolder) holder).bind(gradeOneTypes.get(position - 1 - alarmTypes.size()));
            }
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder viewHolder = null;
            switch (viewType) {
                case VIEW_TYPE_NOTIFY:
                    viewHolder = new NotifyViewHolder(getLayoutInflater().inflate(R.layout.app_type_notify_item_layout, null));
                    break;
                case VIEW_TYPE_NORMAL:
                    viewHolder = new NormalViewHolder(getLayoutInflater().inflate(R.layout.app_type_normal_item_layout, null));
                    break;
                case VIEW_TYPE_MORE:
                    viewHolder = new MoreViewHolder(getLayoutInflater().inflate(R.layout.app_type_more_item_layout, null));
                    break;
                default:
                    break;
            }
            return viewHolder;
        }
    }


    /**
     * Header row that shows the package count text, with a fee banner the user can close.
     */
    private class NotifyViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout feeLayout;
        public TextView feeText;
        public ImageView closeFeeIcon;

        public NotifyViewHolder(@NonNull View itemView) {
            super(itemView);
            feeLayout = itemView.findViewById(R.id.ll_alarm_fee);
            feeText = itemView.findViewById(R.id.tv_alarm_fee);
            closeFeeIcon = itemView.findViewById(R.id.iv_close_fee);
        }

        /**
         * Hiding the close icon also marks the banner as dismissed, because bind checks the icon's
         * visibility.
         */
        private void hideFee(View view) {
            closeFeeIcon.setVisibility(View.GONE);
            feeLayout.setVisibility(View.GONE);
        }

        public void bind() {
            // The text is either the one built by countComboAlarms or the placeholder that
            // onResume sets before the counts arrive.
            feeText.setText(smsVmsCountText);
            closeFeeIcon.setOnClickListener(this::hideFee);
            // The banner shows only while sms remain and the user has not closed it on this
            // holder; once it is closed, later binds of the same holder keep it hidden.
            if (smsCount > 0 && closeFeeIcon.getVisibility() != View.GONE) {
                feeLayout.setVisibility(View.VISIBLE);
            } else {
                feeLayout.setVisibility(View.GONE);
            }
        }
    }

    private class MoreViewHolder extends RecyclerView.ViewHolder {
        public ImageView icon;
        public TextView title;

        public MoreViewHolder(@NonNull View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.type_icon);
            title = itemView.findViewById(R.id.type_title);
        }

        /**
         * The icon is chosen from the alarm type's id through AlarmIcons.
         */
        public void bind(RespAlarmType.AlarmType alarmType) {
            icon.setImageResource(AlarmIcons.getIcon(alarmType.getId()));
            title.setText(alarmType.getName());
        }
    }

    /**
     * Row for one alarm type, with sms, phone and app toggles and an optional right-hand setting
     * text.
     */
    private class NormalViewHolder extends RecyclerView.ViewHolder {
        public ImageView icon;
        public TextView title;
        public LinearLayout showWordLayout;
        public TextView subText;
        public TextView rightText;
        public ToggleButton smsToggle;
        public ToggleButton phoneToggle;
        public ToggleButton appToggle;
        public LinearLayout smsLayout;
        public LinearLayout phoneLayout;
        public LinearLayout appLayout;

        public NormalViewHolder(@NonNull View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.type_icon);
            title = itemView.findViewById(R.id.type_title);
            showWordLayout = itemView.findViewById(R.id.ll_show_word);
            subText = itemView.findViewById(R.id.type_sub);
            rightText = itemView.findViewById(R.id.type_right_txt);
            smsToggle = itemView.findViewById(R.id.tb_switch_sms);
            phoneToggle = itemView.findViewById(R.id.tb_switch_phone);
            appToggle = itemView.findViewById(R.id.tb_switch_app);
            smsLayout = itemView.findViewById(R.id.ll_switch_sms);
            phoneLayout = itemView.findViewById(R.id.ll_switch_phone);
            appLayout = itemView.findViewById(R.id.ll_switch_app);
        }

        /**
         * Checks a channel change before it is saved. The checked argument only turns on the
         * phone-number check: the sms and phone callers pass true and the app callers pass false,
         * so the app channel never needs a verified number. The count checks read the toggle's
         * current state, which the click has already flipped. A blocked change sets the toggle off
         * and returns without saving.
         */
        private void checkAndSetPush(RespAlarmType.AlarmType alarmType, ToggleButton toggleButton, boolean checked) {
            // 没有有效手机号时先去验证手机号
            if (checked && !InputValidator.isPhoneNumber(phone)) {
                toggleButton.setChecked(false);
                // The toggle is forced off and phone verification opens; the change is not saved.
                PhoneVerifyActivity.start(AlarmTypeAppActivity.this, PhoneVerifyActivity.class, 2, "", device.getImei());
                return;
            }
            // 短信余量为0，不可以设置短信
            if (toggleButton.isChecked() && smsCount == 0 && CHANNEL_SMS.equals(pushChannel)) {
                toggleButton.setChecked(false);
                showRechargeDialog("短信剩余条数不足，无法使用该功能");
                return;
            }
            // 电话余量为0，不可以设置电话
            if (toggleButton.isChecked() && vmsCount == 0 && CHANNEL_VMS.equals(pushChannel)) {
                toggleButton.setChecked(false);
                showRechargeDialog("电话剩余条数不足，无法使用该功能");
                return;
            }
            // Only id 1 is remembered for revertToggle, because only its change goes on to send a
            // device command.
            if (alarmType.getId() == 1) {
                pendingToggle = toggleButton;
                pendingToggle.setTag(alarmType);
            }
            applyPush(alarmType, toggleButton.isChecked());
        }

        /**
         * Writes the new state into the field for the channel in pushChannel, uploads the list,
         * then runs whatever follow-up the alarm type needs.
         */
        private void applyPush(RespAlarmType.AlarmType alarmType, boolean checked) {
            if (CHANNEL_SMS.equals(pushChannel)) {
                alarmType.setSms_push(checked ? PUSH_ON : PUSH_OFF);
            } else if (CHANNEL_VMS.equals(pushChannel)) {
                alarmType.setVms_push(checked ? PUSH_ON : PUSH_OFF);
            } else if (CHANNEL_APP.equals(pushChannel)) {
                alarmType.setApp_push(checked ? PUSH_ON : PUSH_OFF);
            }
            // savePushSettings sends the full set for the current channel, not just this row, so
            // the model field has to be updated first.
            savePushSettings();
            // Because && binds tighter than ||, the follow-ups run when the toggle is turned off
            // or when the id is neither 8 nor 24; turning on 8 or 24 only saves.
            if (!checked || alarmType.getId() != 8 && alarmType.getId() != 24) {
                if (alarmType.getId() == 31) {
                    if (checked) {
                        // With no area yet, the area picker opens to choose one; with an area, the
                        // server flag is set to 1. Turning off clears the flag only when an area
                        // exists.
                        if (areaFence == null) {
                            refreshOnResume = false;
                            Intent intent = new Intent();
                            intent.setClass(AlarmTypeAppActivity.this, AreaSelectActivity.class);
                            intent.putExtra("device_data", device);
                            intent.putExtra("isFromItem", false);
                            intent.putExtra("areaFence", areaFence);
                            startActivityForResult(intent, 10);
                        } else {
                            updateAreaFence(areaFence.id, 1);
                        }
                    } else if (areaFence != null) {
                        updateAreaFence(areaFence.id, 0);
                    }
                } else if (alarmType.getId() == 5) {
                    // Any change on id 5, on or off, re-sends the current limit, or 120 when none
                    // is known.
                    setOverspeed(overspeed == null ? defaultOverspeed : overspeed.speed);
                } else if (alarmType.getId() == 1) {
                    appPushFlag = checked ? PUSH_ON : PUSH_OFF;
                    if (checked) {
                        // The command goes out only when app_push matches the new state: turning
                        // on with app push on, or turning off with app push off. Example: turning
                        // the sms toggle on while app push is off sends nothing.
                        if (alarmType.getApp_push() == PUSH_ON) {
                            sendCommand(new CommandCallback() {
                                @Override
                                public void onCommandSent(String id, String commandId) {
                                    schedulePoll(id, commandId);
                                }
                            });
                        }
                    } else if (alarmType.getApp_push() == PUSH_OFF) {
                        sendCommand(new CommandCallback() {
                            @Override
                            public void onCommandSent(String id, String commandId) {
                                schedulePoll(id, commandId);
                            }
                        });
                    }
                }
            }
        }

        // 切换推送渠道
        private void toggleAppRow(RespAlarmType.AlarmType alarmType, View view) {
            // A click on the row does not toggle the switch, so the state is flipped by hand
            // before the same check a direct switch click runs.
            appToggle.setChecked(!appToggle.isChecked());
            pushChannel = CHANNEL_APP;
            checkAndSetPush(alarmType, appToggle, false);
        }

        /**
         * A direct click on a ToggleButton has already flipped its state by the time this runs, so
         * no flip is needed here.
         */
        private void onAppSwitch(RespAlarmType.AlarmType alarmType, View view) {
            pushChannel = CHANNEL_APP;
            checkAndSetPush(alarmType, appToggle, false);
        }

        private void togglePhoneRow(RespAlarmType.AlarmType alarmType, View view) {
            phoneToggle.setChecked(!phoneToggle.isChecked());
            pushChannel = CHANNEL_VMS;
            checkAndSetPush(alarmType, phoneToggle, true);
        }

        private void onPhoneSwitch(RespAlarmType.AlarmType alarmType, View view) {
            pushChannel = CHANNEL_VMS;
            checkAndSetPush(alarmType, phoneToggle, true);
        }

        /**
         * Sets the data and attaches the listeners on every bind, because holders are reused for
         * other alarm types; the listeners close over this alarm type.
         */
        public void bind(RespAlarmType.AlarmType alarmType) {
            if (alarmType == null) {
                return;
            }
            icon.setImageResource(AlarmIcons.getIcon(alarmType.getId()));
            // Id 8 shows a fixed title instead of the server name, and its description dialog
            // below uses the same title.
            if (alarmType.getId() == 8) {
                try {
                    title.setText("围栏提醒");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                title.setText(alarmType.getName());
            }
            if (!TextUtils.isEmpty(alarmType.getRemark())) {
                subText.setText(alarmType.getRemark());
                subText.setVisibility(View.VISIBLE);
            } else {
                subText.setVisibility(View.GONE);
            }
            // These setChecked calls trigger no save, because only click listeners are attached.
            // Sms and phone show as on only with a valid phone number, and id 32 shows all three
            // as on.
            smsToggle.setChecked((alarmType.getSms_push() == PUSH_ON && InputValidator.isPhoneNumber(phone)) || alarmType.getId() == 32);
            phoneToggle.setChecked((alarmType.getVms_push() == PUSH_ON && InputValidator.isPhoneNumber(phone)) || alarmType.getId() == 32);
            appToggle.setChecked(alarmType.getApp_push() == PUSH_ON || alarmType.getId() == 32);
            showWordLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The description dialog opens only when the alarm type has a description.
                    if (!TextUtils.isEmpty(alarmType.getDesc())) {
                        if (alarmType.getId() == 8) {
                            showTip("围栏提醒", alarmType.getDesc());
                        } else {
                            showTip(alarmType.getName(), alarmType.getDesc());
                        }
                    }
                }
            });
            rightText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The right-hand text opens the editor for its row: the fence screen for 8 and
                    // 24, the area picker for 31 and the speed dialog for 5; other ids do nothing.
                    if (alarmType.getId() == 8 || alarmType.getId() == 24) {
                        openBFence();
                    } else if (alarmType.getId() == 31) {
                        refreshOnResume = false;
                        Intent intent = new Intent();
                        intent.setClass(AlarmTypeAppActivity.this, AreaSelectActivity.class);
                        intent.putExtra("device_data", device);
                        intent.putExtra("isFromItem", false);
                        intent.putExtra("areaFence", areaFence);
                        startActivityForResult(intent, 10);
                    } else if (alarmType.getId() == 5) {
                        LayoutInflater layoutInflater = LayoutInflater.from(AlarmTypeAppActivity.this);
                        showOverspeedDialog(layoutInflater);
                    }
                }
            });
            // 切换
            smsLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    smsToggle.setChecked(!smsToggle.isChecked());
                    pushChannel = CHANNEL_SMS;
                    checkAndSetPush(alarmType, smsToggle, true);
                }
            });
            smsToggle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    pushChannel = CHANNEL_SMS;
                    checkAndSetPush(alarmType, smsToggle, true);
                }
            });
            phoneLayout.setOnClickListener(view -> togglePhoneRow(alarmType, view));
            phoneToggle.setOnClickListener(view -> onPhoneSwitch(alarmType, view));
            appLayout.setOnClickListener(view -> toggleAppRow(alarmType, view));
            appToggle.setOnClickListener(view -> onAppSwitch(alarmType, view));

            // Hidden by default and shown again only for ids 31, 5, 8 and 24, so a recycled holder
            // does not keep another row's text.
            rightText.setVisibility(View.GONE);
            if (alarmType.getId() == 31) {
                rightText.setVisibility(View.VISIBLE);
                if (areaFence != null) {
                    // The area label uses the city first, then the province, then the generic
                    // setting text.
                    if (!TextUtils.isEmpty(areaFence.getShape_param().city)) {
                        rightText.setText(areaFence.getShape_param().city);
                    } else if (!TextUtils.isEmpty(areaFence.getShape_param().province)) {
                        rightText.setText(areaFence.getShape_param().province);
                    } else {
                        rightText.setText(getString(R.string.setting));
                    }
                } else {
                    rightText.setText(getString(R.string.setting));
                }
                // Stored so loadDeviceSetting can update this label later without a rebind.
                areaText = rightText;
            } else if (alarmType.getId() == 5) {
                rightText.setVisibility(View.VISIBLE);
                if (overspeed != null) {
                    rightText.setText(getString(R.string.alarm_type_overspeed,
                            String.valueOf(overspeed.speed)));
                } else {
                    rightText.setText(getString(R.string.alarm_type_overspeed,
                            String.valueOf(defaultOverspeed)));
                }
                overspeedText = rightText;
            } else if (alarmType.getId() == 8 || alarmType.getId() == 24) {
                rightText.setVisibility(View.VISIBLE);
                if (fence != null && !TextUtils.isEmpty(fence.getId())) {
                    // Shape type 1 shows the radius and 2 a polygon label; any other type, or a
                    // fence without an id, shows the setting text.
                    if (fence.getShape_type() == 1) {
                        rightText.setText(getString(R.string.alarm_type_radius, String.valueOf(fence.getRadius())));
                    } else if (fence.getShape_type() == 2) {
                        rightText.setText(getString(R.string.fence_polygon));
                    } else {
                        rightText.setText(getString(R.string.setting));
                    }
                } else {
                    rightText.setText(getString(R.string.setting));
                }
                if (alarmType.getId() == 8) {
                    fenceRadiusText = rightText;
                } else if (alarmType.getId() == 24) {
                    fenceAlarmText = rightText;
                }
            }
        }
    }

    /**
     * Launches the screen with the device stored under "device_data", the key that initView reads.
     */
    public static void start(Activity activity, DeviceInfo deviceInfo) {
        Intent intent = new Intent(activity, AlarmTypeAppActivity.class);
        intent.putExtra("device_data", deviceInfo);
        activity.startActivity(intent);
    }

    private void initView() {
        // Without a device the screen closes at once; finishing inside onCreate skips onResume,
        // whose loads use the device.
        device = (DeviceInfo) getIntent().getSerializableExtra("device_data");
        if (device == null) {
            ToastUtil.show(this, "获取设备数据失败");
            finish();
            return;
        }
        mActionbar.initActionbar(true, R.string.alarm_app_setting, 0, 0);
        adapter = new AlarmTypeAdapter();
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(adapter);
    }

    /**
     * Sends the command found by fetchAlarmCommandId to the device, then passes the callback the
     * device IMEI and the id taken from the JSON data of the response.
     */
    private void sendCommand(CommandCallback callback) {
        if (TextUtils.isEmpty(commandId)) {
            postToast("没有获得震动指令，请返回重试");
            revertToggle();
            return;
        }
        String commandId = this.commandId;
        showLoading();
        // The counters are reset and pending messages removed, so a new send starts a fresh poll
        // cycle and any earlier polling stops.
        queryRetryCount = 0;
        handler.removeMessages(2);
        sendRetryCount = 0;
        handler.removeMessages(1);
        addDisposable(ApiClient.getApi().sendCommand(device.getImei(), commandId, "", UserSession.getInstance().getApiUrl())
                .compose(RxSchedulers.applySchedulers())
                .compose(RxSchedulers.handleResult())
                .subscribeWith(new ResponseSubscriber<RespCmdSend>() {
                    @Override
                    public void onNext(final RespCmdSend respCmdSend) {
                        if (respCmdSend == null) {
                            return;
                        }
                        Logger.d("-----发送指令--成功---" + respCmdSend.getData());
                        try {
                            // data is a JSON string whose "id" becomes the second value used for
                            // polling; a parse error is swallowed, and then no poll is scheduled.
                            JSONObject jsonObject = new JSONObject(respCmdSend.getData());
                            final String id = jsonObject.optString("id");
                            if (callback != null) {
                                callback.onCommandSent(device.getImei(), id);
                            }
                        } catch (Exception e) {

                        }
                    }

                    @Override
                    public void onFailure(ExceptionHandle.ResponeThrowable ex) {
                        // A failed send puts the toggle and its model field back and saves the
                        // list again.
                        revertToggle();
                        Logger.d("-----发送指令 异常-----" + ex.getErrMessage() + "错误码:" + ex.getErrCode() + "------消息-----" + ex.getMessage());
                    }
                }));
    }

    /**
     * 根据机型获取震动指令
     */
    private void fetchAlarmCommandId() {
        // Requests the command list for the device type; when no entry matches ALARM_CMD_ID,
        // commandId keeps its earlier value.
        addDisposable(ApiClient.getApi().getCommandList(device.getDev_type(), UserSession.getInstance().getApiUrl())
                .compose(RxSchedulers.applySchedulers())
                .compose(RxSchedulers.handleResult())
                .subscribeWith(new ResponseSubscriber<RespCmdList>() {
                    @Override
                    public void onNext(RespCmdList respCmdList) {
                        if (respCmdList == null || respCmdList.getData().size() <= 0) {
                            return;
                        }
                        Logger.d("----------指令集----------------" + respCmdList.getData());
                        for (RespCmdList.CmdBean cmdBean : respCmdList.getData()) {
                            // commandId gets the same text as the constant; the loop only confirms
                            // that this device type offers the command.
                            if (ALARM_CMD_ID.equals(cmdBean.getId())) {
                                commandId = cmdBean.getId();
                                break;
                            }
                        }
                    }

                    @Override
                    public void onFailure(ExceptionHandle.ResponeThrowable ex) {
                    }
                }));
    }

    /**
     * Loads the user's "openalarm" packages and passes them to countComboAlarms; the loading view
     * is hidden on both success and failure.
     */
    private void loadComboAlarm() {
        String access_token = CarOnlineApp.sToken.access_token;
        String userId = String.valueOf(CarOnlineApp.sToken.id);
        String type = "openalarm";
        addDisposable(ApiClient.getApi().getComboAlarm(UserSession.getInstance().getApiUrl(), access_token, userId, type)
                .compose(RxSchedulers.handleResponse())
                .compose(RxSchedulers.applySchedulers())
                .subscribeWith(new ResponseSubscriber<RespComboAlarm>() {
                    @Override
                    public void onNext(RespComboAlarm comboAlarm) {
                        hideLoadingOnUi();
                        if (comboAlarm == null || comboAlarm.getData() == null) {
                            return;
                        }
                        countComboAlarms(comboAlarm.getData().getCombo_infos());
                    }

                    @Override
                    public void onFailure(ExceptionHandle.ResponeThrowable ex) {
                        hideLoadingOnUi();
                    }
                }));
    }


    /**
     * Sums the counts by package type: type 1 adds to sms, type 2 to phone, and other types are
     * ignored. Example: packages (1, 50), (2, 10) and (1, 20) give 70 sms and 10 phone. Both
     * counts restart at 0, and a null list throws inside the try, which leaves them at 0.
     */
    private void countComboAlarms(List<RespComboAlarm.ComboAlarm> combo_list) {
        smsCount = 0;
        vmsCount = 0;
        try {
            // 统计所有套餐的短信条数和电话条数
            for (RespComboAlarm.ComboAlarm comboAlarm : combo_list) {
                if (comboAlarm.getType() == 1) {// 短信
                    smsCount += comboAlarm.getCount();
                }
                if (comboAlarm.getType() == 2) {// 电话
                    vmsCount += comboAlarm.getCount();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Only the sms count goes into the header text, which is redrawn by the rebind.
        smsVmsCountText = getString(R.string.alarm_sms_vms_count, smsCount);
        adapter.notifyDataSetChanged();
    }

    /**
     * Opens the fence screen with the current fence; its result comes back to onActivityResult
     * under code 100.
     */
    private void openBFence() {
        if (device == null) {
            return;
        }
        refreshOnResume = false;
        Intent intent = new Intent(this, BFenceActivity.class);
        intent.putExtra("FENCE", fence);
        intent.putExtra("device_data", device);
        startActivityForResult(intent, 100);
    }

    /**
     * Shown when a channel has no remaining count; the positive button opens the package purchase
     * screen.
     */
    private void showRechargeDialog(String titleMsg) {
        new AlertDialog.Builder(AlarmTypeAppActivity.this)
                .setTitle(R.string.hint)
                .setMessage(titleMsg)
                .setNegativeButton("暂不充值", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                })
                .setPositiveButton("去充值", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                        Intent intent = new Intent(AlarmTypeAppActivity.this, ComboAlarmActivity.class);
                        startActivity(intent);
                    }
                })
                .show();
    }

    /**
     * Fills in the current limit, or 120, with the cursor at the end; the dialog cannot be
     * dismissed by touching outside it.
     */
    private void showOverspeedDialog(LayoutInflater inflater) {
        View v = inflater.inflate(R.layout.dialog_overspeed, null);
        final EditText maxSpeed = (EditText) v.findViewById(R.id.et_max_speed);
        String speed = overspeed == null ? String.valueOf(defaultOverspeed) : String.valueOf(overspeed.speed);
        try {
            maxSpeed.setText(speed);
            maxSpeed.setSelection(speed.length());
        } catch (Exception e) {
            e.printStackTrace();
        }
        Dialog overspeedSettingsDialog = new AlertDialog.Builder(this)
                .setInverseBackgroundForced(true)
                .setTitle(R.string.overspeed_setting)
                .setView(v)
                .setPositiveButton(R.string.ok, (dialog, which) -> confirmOverspeed(maxSpeed, dialog, which))
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        dialog.dismiss();
                    }
                }).create();
        overspeedSettingsDialog.setCanceledOnTouchOutside(false);
        overspeedSettingsDialog.show();
    }

    /**
     * Empty input or a value below 20 only shows a toast, and AlertDialog buttons dismiss the
     * dialog on click, so the user reopens it to try again. Example: "15" is rejected, while "80"
     * calls setOverspeed(80).
     */
    private void confirmOverspeed(EditText maxSpeed, DialogInterface dialog, int which) {
        String result = maxSpeed.getText().toString().trim();
        if (TextUtils.isEmpty(result)) {
            postToast(getString(R.string.cmd_check_input));
        } else {
            int maxspeed = Integer.valueOf(result);
            if (maxspeed < 20) {
                postToast(getString(R.string.cmd_check_low));
                return;
            }
            setOverspeed(maxspeed);
        }
    }

    /**
     * Sends the limit through the settings API URL together with the session credentials; the row
     * text and the local overspeed change only on success, and the object is created when none was
     * loaded.
     */
    private void setOverspeed(int maxspeed) {
        UserSession.SessionCredentials creds = UserSession.getInstance().getCredentials();
        addDisposable(ApiClient.getApi().setOverspeed(UserSession.getInstance().getSettingApiUrl(), String.valueOf(CarOnlineApp.sToken.id), UserSession.getInstance().getAccount(), device.getImei(), 1, maxspeed, creds.getUserName(), creds.getPassword(), CarOnlineApp.sToken.getVerify())
                .compose(RxSchedulers.handleResponse())
                .compose(RxSchedulers.applySchedulers())
                .subscribeWith(new ResponseSubscriber<RespBase>() {
                    @Override
                    public void onNext(RespBase respBase) {
                        // overspeedText was captured when the row with id 5 was bound.
                        overspeedText.setText(getString(R.string.alarm_type_overspeed, String.valueOf(maxspeed)));
                        if (overspeed == null) {
                            overspeed = new Overspeed();
                        }
                        overspeed.speed = maxspeed;
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onFailure(ExceptionHandle.ResponeThrowable ex) {
                        postToast(ex.getErrMessage());
                    }
                }));
    }

    /**
     * 发送轮询消息
     */
    private void schedulePoll(String id, String commandId) {
        if (sendRetryCount > 3) {
            sendRetryDelay = 10000;
        } else {
            sendRetryDelay = 2000;
        }

        // Both kinds of message are removed first, so only this poll is pending and any
        // status-check loop stops.
        handler.removeMessages(1);
        handler.removeMessages(2);
        Message message = Message.obtain();
        message.what = 1;
        message.obj = id + "," + commandId;
        handler.sendMessageDelayed(message, sendRetryDelay);
    }

    /**
     * Increments before the request, so the count is the number of polls made. An empty
     * response or a failed request moves toward the timeout: with the delays in schedulePoll, polls run 2, 2, 2, 2,
     * 10, 10 and 10 seconds apart, and the seventh empty answer (count 7 > 6) shows the timeout
     * and reverts the toggle, about 38 seconds after the send.
     */
    private void pollCommandResult(final String id, final String commandId) {
        sendRetryCount++;
        addDisposable(ApiClient.getApi().getCommandResponse(id, commandId, UserSession.getInstance().getAccount(), UserSession.getInstance().getApiUrl())
                .compose(RxSchedulers.applySchedulers())
                .compose(RxSchedulers.handleResponse())
                .subscribeWith(new ResponseSubscriber<RespCmdSend>() {
                    @Override
                    public void onNext(RespCmdSend cmdSendResponse) {
                        if (cmdSendResponse == null) {
                            return;
                        }
                        Logger.d("-------服务器返回的：-------" + cmdSendResponse.getData());
                        JSONObject jsonObject;
                        try {
                            // An unparsable body ends polling here, without rescheduling or
                            // reverting the toggle.
                            jsonObject = new JSONObject(cmdSendResponse.getData());
                        } catch (JSONException e) {
                            return;
                        }
                        // The "response" field decides what happens next: empty means not done
                        // yet, text containing the success marker ends polling, and any other text
                        // keeps polling without the timeout check.
                        String response = jsonObject.optString("response");
                        if (TextUtils.isEmpty(response)) {
                            if (sendRetryCount > 6) {
                                postToast("请求指令超时");
                                revertToggle();
                            } else {
                                schedulePoll(id, commandId);
                            }
                        } else if (response.contains("设置成功")) {
                            // Success clears the count and any queued poll, then hides the loading
                            // view.
                            sendRetryCount = 0;
                            handler.removeMessages(1);
                            hideLoadingOnUi();
                        } else {
                            schedulePoll(id, commandId);
                        }
                    }

                    @Override
                    public void onFailure(ExceptionHandle.ResponeThrowable ex) {
                        if (sendRetryCount > 6) {
                            postToast("请求指令超时");
                            revertToggle();
                        } else {
                            schedulePoll(id, commandId);
                        }
                    }
                }));
    }

    /**
     * 发送轮询消息
     */
    private void scheduleStatusCheck() {
        // Uses the same 2 s and 10 s schedule as schedulePoll but counts with queryRetryCount,
        // which in this code only sendCommand resets. Removing both kinds of message keeps the two
        // loops from running together.
        if (queryRetryCount > 3) {
            queryRetryDelay = 10000;
        } else {
            queryRetryDelay = 2000;
        }
        handler.removeMessages(2);
        handler.removeMessages(1);
        Message message = Message.obtain();
        message.what = 2;
        handler.sendMessageDelayed(message, queryRetryDelay);
    }

    /**
     * Loads the area, overspeed and fence settings for the device; labels that are already bound
     * are updated directly, and then the list rebinds.
     */
    private void loadDeviceSetting() {
        showLoadingMessage(getString(R.string.please_wait));
        addDisposable(ApiClient.getApi().getDeviceSetting(UserSession.getInstance().getApiUrl(), String.valueOf(CarOnlineApp.sToken.id), UserSession.getInstance().getAccount(), device.getImei())
                .compose(RxSchedulers.handleResponse())
                .compose(RxSchedulers.applySchedulers())
                .subscribeWith(new ResponseSubscriber<RespDeviceSetting>() {
                    @Override
                    public void onFailure(ExceptionHandle.ResponeThrowable ex) {
                        hideLoading();
                    }

                    @Override
                    public void onNext(RespDeviceSetting respDeviceSetting) {
                        hideLoading();
                        DeviceSetting bean = respDeviceSetting.getData();
                        if (bean != null) {
                            areaFence = bean.getArea();
                            // The area label changes only for an area whose validate_flag is 1,
                            // but the area itself is stored whatever its flag.
                            if (areaFence != null && areaFence.validate_flag == 1 && areaText != null) {
                                if (!TextUtils.isEmpty(areaFence.getShape_param().city)) {
                                    areaText.setText(areaFence.getShape_param().city);
                                } else if (!TextUtils.isEmpty(areaFence.getShape_param().province)) {
                                    areaText.setText(areaFence.getShape_param().province);
                                } else {
                                    areaText.setText("");
                                }
                            }
                            // overspeed may be null here, and then the row with id 5 falls back to
                            // 120 on its next bind.
                            overspeed = bean.getOverspeed();
                            if (overspeed != null && overspeedText != null) {
                                overspeedText.setText(getString(R.string.alarm_type_overspeed, String.valueOf(overspeed.speed)));
                            }
                            fence = bean.getEfence();
                            // Both fence rows show the same fence; other shape types leave their
                            // text unchanged.
                            if (fence != null && fenceRadiusText != null) {
                                if (fence.getShape_type() == 1) {
                                    fenceRadiusText.setText(getString(R.string.alarm_type_radius, String.valueOf(fence.getRadius())));
                                } else if (fence.getShape_type() == 2) {
                                    fenceRadiusText.setText(getString(R.string.fence_polygon));
                                }
                            }
                            if (fence != null && fenceAlarmText != null) {
                                if (fence.getShape_type() == 1) {
                                    fenceAlarmText.setText(getString(R.string.alarm_type_radius, String.valueOf(fence.getRadius())));
                                } else if (fence.getShape_type() == 2) {
                                    fenceAlarmText.setText(getString(R.string.fence_polygon));
                                }
                            }
                            adapter.notifyDataSetChanged();
                        } else {
                            // With no data, all three settings are cleared, but the list is not
                            // rebound here, so the labels keep their text until the next bind.
                            areaFence = null;
                            overspeed = null;
                            fence = null;
                        }
                    }
                }));
    }

    /**
     * Undoes the last change on pendingToggle: flips it, writes the new state into the channel
     * field that matches the toggle's view id, and saves. The save uses whichever channel
     * pushChannel holds at that moment.
     */
    private void revertToggle() {
        hideLoadingOnUi();
        pendingToggle.setChecked(!pendingToggle.isChecked());
        RespAlarmType.AlarmType alarmType = (RespAlarmType.AlarmType) pendingToggle.getTag();
        if (pendingToggle.getId() == R.id.tb_switch_sms) {
            alarmType.setSms_push(pendingToggle.isChecked() ? PUSH_ON : PUSH_OFF);
        } else if (pendingToggle.getId() == R.id.tb_switch_phone) {
            alarmType.setVms_push(pendingToggle.isChecked() ? PUSH_ON : PUSH_OFF);
        } else if (pendingToggle.getId() == R.id.tb_switch_app) {
            alarmType.setApp_push(pendingToggle.isChecked() ? PUSH_ON : PUSH_OFF);
        }
        savePushSettings();
    }

    /**
     * Sets the server's enabled flag for the area; on success only a 0 is copied into the local
     * area, and a failure shows the server message.
     */
    private void updateAreaFence(String id, final int validateFlag) {
        addDisposable(ApiClient.getApi().setAreaFenceFlag(UserSession.getInstance().getApiUrl(), String.valueOf(CarOnlineApp.sToken.id), UserSession.getInstance().getAccount(), device.getImei(), id, validateFlag)
                .compose(RxSchedulers.handleResponse())
                .compose(RxSchedulers.applySchedulers())
                .subscribeWith(new ResponseSubscriber<RespBase>() {
                    @Override
                    public void onNext(RespBase respBase) {
                        if (validateFlag == 0) {
                            areaFence.validate_flag = 0;
                        }
                    }

                    @Override
                    public void onFailure(ExceptionHandle.ResponeThrowable ex) {
                        postToast(ex.getErrMessage());
                    }
                }));
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alarm_type_app);
        // Views are bound before initView because initView uses mActionbar and mRecyclerView.
        ButterKnife.bind(this);
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (refreshOnResume) {
            // The header starts with a count of 100 until the package load replaces it. The four
            // requests finish in no fixed order, and each fills only its own part of the screen.
            smsVmsCountText = getString(R.string.alarm_sms_vms_count, 100);
            loadComboAlarm();
            loadAlarmTypes();
            loadDeviceSetting();
            fetchAlarmCommandId();
        }
    }

    /**
     * Requests the alarm types and the phone number. Id 32 joins the toggle rows whatever its
     * grade, id 24 is kept out of them, grade 1 goes to the plain rows, and other grades are
     * skipped. Example: (grade 0, id 5), (0, 24), (1, 40), (2, 41) and (3, 32) give toggle rows 5
     * and 32 and plain row 40.
     */
    private void loadAlarmTypes() {
        addDisposable(ApiClient.getApi().getAlarmTypes(UserSession.getInstance().getApiUrl(), device.getImei(), CarOnlineApp.sToken.access_token)
                .compose(RxSchedulers.handleResponse())
                .compose(RxSchedulers.applySchedulers())
                .subscribeWith(new ResponseSubscriber<RespAlarmType>() {
                    @Override
                    public void onNext(RespAlarmType respAlarmType) {
                        if (respAlarmType == null || respAlarmType.getData() == null) {
                            return;
                        }
                        phone = respAlarmType.getData().getTel();
                        List<RespAlarmType.AlarmType> alarmTypes = respAlarmType.getData().getAlarm_type();
                        // A missing list returns after only the phone has been updated, so the old
                        // rows stay.
                        if (alarmTypes == null) {
                            return;
                        }
                        AlarmTypeAppActivity.this.alarmTypes.clear();
                        AlarmTypeAppActivity.this.gradeOneTypes.clear();
                        for (RespAlarmType.AlarmType alarmType : alarmTypes) {
                            if (alarmType.getGrade() == 0 || alarmType.getId() == 32) {
                                if (alarmType.getId() == 24) {
                                    continue;
                                }
                                AlarmTypeAppActivity.this.alarmTypes.add(alarmType);
                            } else if (alarmType.getGrade() == 1) {
                                AlarmTypeAppActivity.this.gradeOneTypes.add(alarmType);
                            }
                        }
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onFailure(ExceptionHandle.ResponeThrowable ex) {

                    }
                }));
    }

    /**
     * Builds a comma-terminated list of the ids enabled on the current channel and sends it;
     * enabling 8 also adds 24, which loadAlarmTypes keeps out of the rows. Example: app push on
     * for 5 and 8 gives "5,8,24,". With nothing enabled, an empty string is sent.
     */
    private void savePushSettings() {
        StringBuilder pushAlarmTypes = new StringBuilder();
        for (int i = 0; i < alarmTypes.size(); i++) {
            int alarmId = alarmTypes.get(i).getId();
            if (CHANNEL_SMS.equals(pushChannel)) {
                if (alarmTypes.get(i).getSms_push() == PUSH_ON) {
                    pushAlarmTypes.append(alarmId).append(",");
                    if (alarmId == 8) {
                        pushAlarmTypes.append(24).append(",");
                    }
                }
            } else if (CHANNEL_VMS.equals(pushChannel)) {
                if (alarmTypes.get(i).getVms_push() == PUSH_ON) {
                    pushAlarmTypes.append(alarmId).append(",");
                    if (alarmId == 8) {
                        pushAlarmTypes.append(24).append(",");
                    }
                }
            } else if (CHANNEL_APP.equals(pushChannel)) {
                if (alarmTypes.get(i).getApp_push() == PUSH_ON) {
                    pushAlarmTypes.append(alarmId).append(",");
                    if (alarmId == 8) {
                        pushAlarmTypes.append(24).append(",");
                    }
                }
            }
        }
        addDisposable(ApiClient.getApi().setAlarmPush(UserSession.getInstance().getApiUrl(), device.getImei(), pushChannel, pushAlarmTypes.toString(), CarOnlineApp.sToken.access_token)
                .compose(RxSchedulers.handleResponse()).compose(RxSchedulers.applySchedulers()).subscribeWith(new ResponseSubscriber<RespBase>() {
                    @Override
                    public void onNext(RespBase respBase) {
                    }

                    @Override
                    public void onFailure(ExceptionHandle.ResponeThrowable ex) {
                        // Only failures are reported to the user; a successful save is silent.
                        showToast(ex.getErrMessage());
                    }
                }));
    }

}
