/*
 * Shows the details of one vehicle, taken from the device_data intent extra, and lets the user
 * edit, copy or call from them. onCreate finishes at once when the device or its state is missing;
 * otherwise it looks up the views, fills them through updateViews and starts a pass-info request
 * by IMEI. renderPassInfo turns a DevPassInfo into key/value rows appended to the pass-info
 * layout. onResume swaps in CarOnlineApp.allDevice when that is set and refreshes the contact
 * number, whose source depends on the useDevicePhone flag that a tap on the contact row turns to
 * false. For the 体验用户 account every row tap only shows a no-rights toast.
 */
package com.quavivio.app.car.activity;

import android.annotation.SuppressLint;
import android.content.ClipboardManager;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quavivio.app.car.CarOnlineApp;
import com.quavivio.app.car.R;
import com.quavivio.app.car.RequestParams;
import com.quavivio.app.car.bean.Device;
import com.quavivio.app.car.patternlock.InputValidator;
import com.quavivio.app.car.share.ActionMenuPopup;
import com.quavivio.app.car.share.ShareMenuItem;
import com.quavivio.app.framework.app.ActivityStateManager;
import com.quavivio.app.framework.util.PreferenceUtils;
import com.quavivio.app.framework.util.StringUtils;
import com.quavivio.app.framework.util.TimeFormatUtil;
import com.quavivio.app.newbusiness.data.DataRepository;
import com.quavivio.app.newbusiness.data.RxSchedulers;
import com.quavivio.app.newbusiness.model.response.DevPassInfo;
import com.quavivio.app.newbusiness.ui.base.BaseActivityY;
import com.quavivio.app.util.DisplayUtil;
import com.quavivio.app.util.PermissionUtil;
import com.google.gson.Gson;
import com.tbruyelle.rxpermissions2.Permission;
import com.umeng.analytics.MobclickAgent;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 单个车辆信息展示
 */
@SuppressLint("NewApi")
public class DeviceInfoSingleActivity extends BaseActivityY implements
        View.OnClickListener {
    /**
     * Read from the intent in onCreate and replaced in onResume whenever CarOnlineApp.allDevice is
     * non-null; every view update and click reads it.
     */
    Device device;

    private TextView titleText;

    private LinearLayout cardIdLayout;// 身份证or卡号的父layout
    private TextView devNameText;// 车辆名称
    private TextView carNumText;// 车牌号码
    private TextView imeiText;// 设备号
    private TextView extraText;// 备注
    private TextView cardNumText;// 手机卡号
    // 物联卡信息
    private RelativeLayout iotCardLayout; // 物联卡父布局
    private TextView wlCardTimeText; // 物联卡到期时间
    private TextView wlCardTimeTipsText; // 物联卡提示信息
    private TextView cardNumTitleText;// 手机号标题

    private TextView lastConnText;// 最后在线
    private TextView devTypeText;// 设备型号
    private View lineForIdView;
    private TextView openDateText;// 开通时间
    private TextView enableTimeText;// 启用时间
    private TextView dueToText;// 失效时间
    private TextView devContactText;// 设备联系人
    private TextView contactNumText;// 联系电话名称
    private TextView expiredText;// 设备过期提示
    private TextView cardIdText;// 身份证号码
    private TextView cardIdTitleText;// 身份证标题

    private LinearLayout passInfoLayout;

    private LinearLayout illegalLayout;// 违章

    /**
     * Starts true and is assigned only in onClick for the contact-number row, so once that row has
     * been tapped the contact number shows CarOnlineApp.mDevicePhone for the rest of this
     * activity's life.
     */
    private boolean useDevicePhone = true;// 用户是更换联系电话还是设备管理员联系电话，false：更换联系电话，true：设备联系电话
    /**
     * Kept as the anchor view for the action menu popup in showActionMenu.
     */
    View contentView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        contentView = LayoutInflater.from(this).inflate(
                R.layout.activity_device_info, null);
        setContentView(contentView);
        if (getIntent() != null && getIntent().hasExtra("device_data")) {
            device = (Device) getIntent().getSerializableExtra("device_data");
        }
        // device.state is checked as well because updateViews and the card-info methods
        // dereference it; returning right after finish skips all view lookups and the network
        // request.
        if (device == null || device.state == null) {
            finish();
            return;
        }
        initViews();
        updateViews();
        // loadPassInfo itself returns without a request when the IMEI is empty.
        loadPassInfo(device.imei);
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("ev_function", "车辆信息设置");
        MobclickAgent.onEvent(this, "ev_function", map);
        ActivityStateManager.register(this);
        PreferenceUtils.init(this);

    }

    @Override
    public void onResume() {
        super.onResume();
        // A non-null shared CarOnlineApp.allDevice replaces the intent copy on every resume, so
        // the screen then shows that object's values.
        if (CarOnlineApp.allDevice != null) {
            device = CarOnlineApp.allDevice;
            updateViews();
        }
        if (useDevicePhone) {
            // For a device login, device.tel is overwritten with the shared phone before display,
            // so the row shows CarOnlineApp.mDevicePhone even in the device-phone mode.
            if ("device".equals(CarOnlineApp.loginType))
                device.tel = CarOnlineApp.mDevicePhone;
            contactNumText.setText(!TextUtils.isEmpty(device.tel) ? device.tel
                    : "未绑定");
        } else {
            contactNumText
                    .setText(!TextUtils.isEmpty(CarOnlineApp.mDevicePhone) ? CarOnlineApp.mDevicePhone
                            : "未绑定");
        }
    }

    /**
     * Only looks up views and sets listeners; it must run before updateViews, which writes into
     * these fields.
     */
    private void initViews() {
        titleText = (TextView) findViewById(R.id.title_text);
        ImageButton leftButton = (ImageButton) findViewById(R.id.left_button);
        leftButton.setVisibility(View.VISIBLE);
        leftButton.setBackgroundResource(R.drawable.icon_back);
        leftButton.setOnClickListener(new FinishClickListener2(this));

        illegalLayout = (LinearLayout) findViewById(R.id.layoutIllegal);
        cardIdLayout = (LinearLayout) findViewById(R.id.layoutCardId);
        devNameText = (TextView) findViewById(R.id.textViewDevName);
        carNumText = (TextView) findViewById(R.id.textViewCarNum);
        imeiText = (TextView) findViewById(R.id.textViewImei);
        extraText = (TextView) findViewById(R.id.textViewExtra);
        cardNumText = (TextView) findViewById(R.id.textViewCardNum);

        lastConnText = (TextView) findViewById(R.id.textViewLastConn);
        devTypeText = (TextView) findViewById(R.id.textViewDevType);
        lineForIdView = findViewById(R.id.lineForId);
        openDateText = (TextView) findViewById(R.id.textViewOpenDate);
        enableTimeText = (TextView) findViewById(R.id.tv_enable_time_content);
        dueToText = (TextView) findViewById(R.id.textViewDueTo);
        devContactText = (TextView) findViewById(R.id.textViewDevContact);
        contactNumText = (TextView) findViewById(R.id.textViewContactNum);
        expiredText = (TextView) findViewById(R.id.textViewExpired);
        cardIdText = (TextView) findViewById(R.id.textViewCardId);
        cardIdTitleText = (TextView) findViewById(R.id.textViewCardIdTitle);

        // These rows, plus the warning, illegal, contact and contact-number rows below, all route
        // to onClick, which switches on the view id.
        findViewById(R.id.layoutDevName).setOnClickListener(this);
        findViewById(R.id.layoutCarNum).setOnClickListener(this);
        findViewById(R.id.layoutImei).setOnClickListener(this);
        findViewById(R.id.layoutExtra).setOnClickListener(this);
        findViewById(R.id.layoutCardNum).setOnClickListener(this);
        // 物联卡信息
        iotCardLayout = (RelativeLayout) findViewById(R.id.rl_iot_card_info);
        wlCardTimeText = (TextView) findViewById(R.id.tv_wl_card_time_content);
        wlCardTimeTipsText = (TextView) findViewById(R.id.tv_wl_card_time_tips);

        findViewById(R.id.layoutWarning).setOnClickListener(this);
        findViewById(R.id.layoutIllegal).setOnClickListener(this);
        findViewById(R.id.layoutDevContact).setOnClickListener(this);
        findViewById(R.id.layoutContactNum).setOnClickListener(this);

        cardNumTitleText = (TextView) findViewById(R.id.textViewCardNumTitle);

        passInfoLayout = (LinearLayout) findViewById(R.id.passInfo);
    }

    private void updateViews() {
        // Repeats the onCreate check because onResume can call this with a device taken from
        // CarOnlineApp.allDevice.
        if (device == null || device.state == null) {
            return;
        }
        // With an empty or "user" login type the remark depends on usertype, so usertype 3 shows
        // device.remark while usertype 1 shows device.deviceremark; any other login type always
        // shows deviceremark.
        if (StringUtils.isEmpty(CarOnlineApp.loginType)
                || CarOnlineApp.loginType.equals("user")) {
            int type = CarOnlineApp.sToken.usertype;
            if (type == 2 || type == 3 || type == 4 || type == 5 || type == 9
                    || type == 10) {
                extraText.setText(device.remark);
            } else {
                extraText.setText(device.deviceremark);
            }
        } else {
            extraText.setText(device.deviceremark);
        }
        // State 4 shows the expiry notice with CarOnlineApp.sToken.sp_phone appended, or with
        // nothing appended when that phone is empty.
        if (device.state.getState() == 4) {
            String phone = "";
            if (!StringUtils.isEmpty(CarOnlineApp.sToken.sp_phone)) {
                phone = CarOnlineApp.sToken.sp_phone;
            }
            expiredText.setVisibility(View.VISIBLE);
            expiredText.setText(getResources().getString(
                    R.string.device_is_expire_detail)
                    + phone);
        } else {
            expiredText.setVisibility(View.GONE);
        }
        // An empty name falls back to string resources in both the name row and the title.
        if (TextUtils.isEmpty(device.name)) {
            devNameText.setText(getString(R.string.car_name_empty));
        } else {
            devNameText.setText(device.name);
        }
        if (TextUtils.isEmpty(device.name)) {
            titleText.setText(getString(R.string.car_info_text));
        } else {
            titleText.setText(device.name);
        }
        updateCardInfo();

        // heart_time is in seconds; the L suffix makes the product long, so 1,600,000,000 becomes
        // 1,600,000,000,000 ms without int overflow.
        lastConnText
                .setText(StringUtils.formatDateTime(device.state.heart_time * 1000L));
        // client_product_type takes priority; dev_type is shown only when it is empty.
        if (!TextUtils.isEmpty(device.client_product_type)) {
            devTypeText.setText(device.client_product_type);
        } else {
            devTypeText.setText(device.dev_type);
        }

        // An in_time of 0 or less leaves the open date blank instead of formatting the epoch.
        openDateText
                .setText(device.in_time > 0 ? StringUtils
                        .formatDate(device.in_time * 1000L) : "");
        // A device that is not enabled gets the not-enabled text and a blank due date; the
        // out_time checks run only for enabled devices.
        if (device.is_enable == 0) {
            enableTimeText.setText(R.string.not_enable);
            dueToText.setText("");
        } else {
            enableTimeText.setText(device.enable_time);
            // Any out_time at or above this threshold shows the show_end_date string instead of a
            // formatted date; below it, 0 or less gives a blank.
            if (device.out_time >= 4102416000L) {
                dueToText.setText(getString(R.string.show_end_date));
            } else {
                dueToText
                        .setText(device.out_time > 0 ? StringUtils.formatDate(device.out_time * 1000L) : "");
            }
        }

        if (StringUtils.isIllegalQueryEnabled()) {
            illegalLayout.setVisibility(View.VISIBLE);
        } else {
            illegalLayout.setVisibility(View.GONE);
        }

        devContactText.setText(device.owner);
        if (useDevicePhone)
            contactNumText.setText(!TextUtils.isEmpty(device.tel) ? device.tel
                    : "未绑定");
        else
            contactNumText
                    .setText(!TextUtils.isEmpty(CarOnlineApp.mDevicePhone) ? CarOnlineApp.mDevicePhone
                            : "未绑定");
        // For the 体验用户 account the plate and IMEI are blanked and made INVISIBLE, which keeps
        // their space in the layout, unlike GONE.
        if (CarOnlineApp.sAccount != null
                && CarOnlineApp.sAccount.equals("体验用户")) {
            carNumText.setVisibility(View.INVISIBLE);
            imeiText.setVisibility(View.INVISIBLE);
            carNumText.setText("");
            imeiText.setText("");
        } else {
            imeiText.setVisibility(View.VISIBLE);
            carNumText.setVisibility(View.VISIBLE);
            carNumText.setText(device.number);
            // The " 复制" suffix is only display text; the IMEI row's click copies device.imei
            // alone.
            imeiText.setText(device.imei + " 复制");
        }

        // 身份证或ICCID显示
        if (!TextUtils.isEmpty(device.auto_id_phone)) {
            if (device.auto_id_type == 0) {
                cardIdLayout.setVisibility(View.VISIBLE);
                lineForIdView.setVisibility(View.VISIBLE);
                cardIdText.setText(device.auto_id_phone);
                cardIdTitleText.setText(R.string.auto_identity_card);
            } else {
                cardIdLayout.setVisibility(View.VISIBLE);
                lineForIdView.setVisibility(View.VISIBLE);
                cardIdText.setText(device.auto_id_phone);
                cardIdTitleText.setText(R.string.auto_identity_iccid);
            }
        } else {
            cardIdLayout.setVisibility(View.GONE);
            lineForIdView.setVisibility(View.GONE);
        }
    }

    /**
     * 更新物联卡信息（在非物联卡情况下对部分视图显示进行调整）
     */
    private void updateCardInfo() {
        // garroria_card 1 takes the IoT-card path. Any other value goes through the telephone-card
        // path, which also handles is_iot_card 1.
        if (device.getGarroria_card() == 1) {
            updateIotCardInfo();
        } else {
            updateTelCardInfo();
        }
    }

    /**
     * 物联卡信息
     */
    private void updateIotCardInfo() {
        cardNumTitleText.setText(R.string.phone_card_num_iot);
        // With msisdn 0 only the texts change; the visibility of the IoT section is left as it
        // was.
        if (device.getMsisdn() == 0) {
            cardNumText.setText(R.string.not_detect);
            // 物联卡信息，msisdn为0时，表示卡已解绑
            wlCardTimeText.setText("已解绑");
        } else {
            cardNumText.setText(device.get3YMsisdn());

            // msisdn不为0，判断物联卡时长
            if (device.state.getWl_out_time() > 0) {
                findViewById(R.id.v_iot_card_info).setVisibility(View.VISIBLE);
                iotCardLayout.setVisibility(View.VISIBLE);
                wlCardTimeText
                        .setText(TimeFormatUtil.formatDate(device.state
                                .getWl_out_time() * 1000L));
                // Both checks can only show the tip, never hide it; when both hold, the expired
                // message, set second, is the one displayed.
                if (device.isWlToExpired()) {
                    wlCardTimeTipsText.setVisibility(View.VISIBLE);
                    wlCardTimeTipsText.setText("物联卡即将过期，请去卡平台充值");
                }
                if (device.isWlExpired()) {
                    wlCardTimeTipsText.setVisibility(View.VISIBLE);
                    wlCardTimeTipsText.setText("物联卡已过期，请去卡平台充值");
                }
            } else {
                findViewById(R.id.v_iot_card_info).setVisibility(View.GONE);
                iotCardLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 电话卡信息
     */
    private void updateTelCardInfo() {
        // 物联设备类型
        if (device.is_iot_card == 1) {
            cardNumTitleText.setText(R.string.phone_card_num_iot);
            if (device.getMsisdn() == 0) {
                if (TextUtils.isEmpty(device.phone)) {
                    cardNumText.setText(R.string.not_detect);
                } else {
                    cardNumText.setText(device.phone);
                }

                wlCardTimeText.setText("未检测到");
            } else {
                cardNumText.setText(device.getMsisdn() + "");
                // msisdn不为0，判断物联卡时长
                if (device.state.getWl_out_time() > 0) {
                    findViewById(R.id.v_iot_card_info).setVisibility(
                            View.VISIBLE);
                    iotCardLayout.setVisibility(View.VISIBLE);
                    wlCardTimeText.setText(TimeFormatUtil.formatDate(device.state
                            .getWl_out_time() * 1000L));
                } else {
                    findViewById(R.id.v_iot_card_info).setVisibility(View.GONE);
                    iotCardLayout.setVisibility(View.GONE);
                }
            }
        } else {
            // Ordinary phone cards hide both the IoT section and its separator view.
            cardNumTitleText.setText(R.string.phone_card_num_tel);
            if (TextUtils.isEmpty(device.phone)) {
                cardNumText.setText(R.string.not_detect);
            } else {
                cardNumText.setText(device.phone);
            }
            // 非物联卡设备，隐藏物联卡信息
            iotCardLayout.setVisibility(View.GONE);
            findViewById(R.id.v_iot_card_info).setVisibility(View.GONE);
        }
    }

    private void loadPassInfo(String imei) {
        // No request is made without an IMEI, so the pass-info layout stays empty.
        if (TextUtils.isEmpty(imei)) {
            return;
        }
        String token = CarOnlineApp.sToken.access_token;
        // The subscription is handed to addDisposable; results go to a DevPassInfoSubscriber built
        // with this activity.
        addDisposable(DataRepository.getInstance()
                .getDevPassInfo(imei, token, RequestParams.getInstance().getRequestParams())
                .compose(RxSchedulers.applySchedulers()).compose(RxSchedulers.handleResult())
                .subscribeWith(new DevPassInfoSubscriber(this)));
    }

    /**
     * info is JSON mapping groups to field/value maps, and key is JSON mapping a field to a label
     * and an optional suffix, so info {"g":{"speed":"60"}} with key {"speed":["Speed","km/h"]}
     * adds the row Speed / 60km/h. Fields absent from key are skipped, and nothing happens when
     * either string is empty.
     */
    void renderPassInfo(DevPassInfo data) {
        String strInfo = data.getInfo();
        String strKey = data.getKey();
        if (TextUtils.isEmpty(strInfo) || TextUtils.isEmpty(strKey)) {
            return;
        }
        Gson gson = new Gson();
        Map<String, Map<String, String>> infoMap = gson.fromJson(strInfo,
                new NestedStringMapTypeToken(this).getType());
        Map<String, List<String>> keyMap = gson.fromJson(strKey,
                new StringListMapTypeToken(this).getType());
        // Rows are appended in the order of the parsed maps, after any rows already in the layout.
        for (Map<String, String> value : infoMap.values()) {
            for (Map.Entry<String, String> item : value.entrySet()) {
                if (!keyMap.containsKey(item.getKey())) {
                    continue;
                }
                List<String> rowKey = keyMap.get(item.getKey());
                // A second list element is a suffix joined straight onto the value with no space;
                // elements after the second are ignored.
                if (rowKey.size() > 1) {
                    addInfoRow(rowKey.get(0), item.getValue() + rowKey.get(1));
                } else {
                    addInfoRow(rowKey.get(0), item.getValue());
                }
            }
        }
    }

    private void addInfoRow(String key, String value) {
        // A divider goes before every row except when the layout has no children, so three rows
        // added to an empty layout get two dividers between them.
        if (passInfoLayout.getChildCount() > 0) {
            View line = new View(this);
            line.setBackgroundColor(Color.parseColor("#cdced2"));
            // The divider is 0.5 dp high and inset 10 dp from the left, both converted to pixels
            // for this screen.
            int lineHeigt = DisplayUtil.dp2px(this, 0.5f);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, lineHeigt);
            layoutParams.leftMargin = DisplayUtil.dp2px(this, 10f);
            line.setLayoutParams(layoutParams);
            passInfoLayout.addView(line);
        }
        LinearLayout linearLayout = new LinearLayout(this);
        int padding = DisplayUtil.dp2px(this, 10f);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        linearLayout.setLayoutParams(params);
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        linearLayout.setPadding(padding, padding, padding, padding);
        linearLayout.setBackgroundColor(getResources().getColor(
                R.color.white_bg));
        TextView keyText = new TextView(this);
        keyText.setText(key);
        LinearLayout.LayoutParams paramsKey = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // Weight 1 lets the label take the spare width, which pushes the value text to the right
        // edge of the row.
        paramsKey.weight = 1;
        keyText.setLayoutParams(paramsKey);
        keyText.setTextColor(getResources().getColor(R.color.black2_new));
        keyText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13f);
        TextView valueText = new TextView(this);
        valueText.setText(value);
        LinearLayout.LayoutParams paramsValue = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        valueText.setLayoutParams(paramsValue);
        // Values are limited to one line so long text does not grow the row.
        valueText.setMaxLines(1);
        valueText.setTextColor(getResources().getColor(R.color.black2_90));
        valueText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f);
        linearLayout.addView(keyText);
        linearLayout.addView(valueText);
        passInfoLayout.addView(linearLayout);
        passInfoLayout.invalidate();
    }

    @Override
    public void onClick(View v) {
        // Checked before the switch, so for the 体验用户 account no row, copy included, does anything
        // but show the toast.
        if ("体验用户".equals(CarOnlineApp.sAccount)) {
            Toast.makeText(DeviceInfoSingleActivity.this,
                    R.string.you_hava_no_right, Toast.LENGTH_SHORT).show();
            return;
        }
        switch (v.getId()) {
            case R.id.layoutDevName:
                //更新车辆名称
                Intent intent = new Intent(
                        DeviceInfoSingleActivity.this,
                        DeviceInfoUpdateActivity.class);
                // Each edit row opens the same update screen with the device under the "devicec"
                // key and a type code: 0 name, 1 plate, 5 remark, 2 card number, 4 contact.
                intent.putExtra("devicec", device);
                intent.putExtra("type", 0);
                DeviceInfoSingleActivity.this.startActivity(intent);
                break;
            case R.id.layoutCarNum:
                //更新车牌号事件
                Intent intent1 = new Intent(
                        DeviceInfoSingleActivity.this,
                        DeviceInfoUpdateActivity.class);
                intent1.putExtra("devicec", device);
                intent1.putExtra("type", 1);
                DeviceInfoSingleActivity.this.startActivity(intent1);
                break;
            case R.id.layoutImei:
                // The row title's current text becomes the prefix of the copy toast.
                copy(device.imei, ((TextView)findViewById(R.id.textViewImeiTitle)).getText().toString());
                break;
            case R.id.layoutExtra:
                //更新车辆备注事件
                Intent intent2 = new Intent(
                        DeviceInfoSingleActivity.this,
                        DeviceInfoUpdateActivity.class);
                intent2.putExtra("devicec", device);
                intent2.putExtra("type", 5);
                DeviceInfoSingleActivity.this.startActivity(intent2);
                break;
            case R.id.layoutCardNum:
                // With garroria_card 1, a tap copies device.phone. Otherwise an empty phone opens the
                // editor with type 2, and a non-empty one opens the menu without the call option
                // when is_iot_card is 1.
                if (device.garroria_card == 1) {
                    // 复制物联卡号
                    copy(device.phone, ((TextView)findViewById(R.id.textViewCardNumTitle)).getText().toString());
                } else {
                    //编辑or拨打电话事件
                    if (TextUtils.isEmpty(device.phone)) {
                        Intent intent5 = new Intent(DeviceInfoSingleActivity.this, DeviceInfoUpdateActivity.class);
                        intent5.putExtra("devicec", device);
                        intent5.putExtra("type", 2);
                        DeviceInfoSingleActivity.this.startActivity(intent5);
                    } else {
                        // The call option is left out of the menu when is_iot_card is 1.
                        showActionMenu(2, device.phone, device.is_iot_card == 1 ? false
                                : true);
                    }
                }
                break;
            case R.id.layoutIllegal:
                //查询车辆违章
                HashMap<String, String> map = new HashMap<>();
                map.put("ev_function", "违章查询");
                MobclickAgent.onEvent(this, "ev_function", map);
                Intent intent3 = new Intent(DeviceInfoSingleActivity.this,
                        com.quavivio.app.car.weizhang.activity.WeiZhangMainActivity.class);
                intent3.putExtra("weizhang_device", device);
                DeviceInfoSingleActivity.this.startActivity(intent3);
                break;
            case R.id.layoutContactNum:
                //设备联系电话
                if (device != null) {
                    useDevicePhone = false;
                    CarOnlineApp.mDevicePhone = device.tel;
                    //号码无效时跳转至绑定页，否则直接显示联系号码页
                    if(!InputValidator.isValidPhone(CarOnlineApp.mDevicePhone)){
                        PhoneBindActivity.start(this, 2, CarOnlineApp.mDevicePhone,device.imei);
                    }else{
                        PhoneShowActivity.start(this, 2, CarOnlineApp.mDevicePhone,device.imei);
                    }
                }
                break;
            case R.id.layoutDevContact:
                //修改设备联系人
                Intent intent7 = new Intent(DeviceInfoSingleActivity.this,
                        DeviceInfoUpdateActivity.class);
                intent7.putExtra("devicec", device);
                intent7.putExtra("type", 4);
                DeviceInfoSingleActivity.this.startActivity(intent7);
                break;
            case R.id.layoutWarning:
                //跳转至车辆警报列表
                Intent intent6 = new Intent(DeviceInfoSingleActivity.this,
                        AlarmCategoryListOfDeviceActivity.class);
                // The alarm list is filtered by device through the "FILTER" value "dev" and the
                // "IMEI" extra.
                intent6.putExtra("FILTER", "dev");
                intent6.putExtra("IMEI", device.imei);
                DeviceInfoSingleActivity.this.startActivity(intent6);
                break;

        }
    }

    /**
     * An empty or null text copies nothing and shows no toast; a null prefix becomes empty, so the
     * toast reads prefix followed by the imei_copy_hint string.
     */
    final void copy(String text, String prefix) {
        if (!TextUtils.isEmpty(text)) {
            ClipboardManager clipboard = (ClipboardManager) getSystemService(this.CLIPBOARD_SERVICE);
            clipboard.setText(text);
            if (prefix == null) {
                prefix = "";
            }
            Toast.makeText(DeviceInfoSingleActivity.this,
                    prefix + getResources().getString(R.string.imei_copy_hint), Toast.LENGTH_SHORT)
                    .show();
        }
    }

    /**
     * Items are added as copy, then call when isShowCall is true, then edit, so the menu has two
     * or three entries in that order.
     */
    private void showActionMenu(int type, final String mPhone, boolean isShowCall){
        ArrayList<ShareMenuItem> menuItems = new ArrayList<ShareMenuItem>();
        ShareMenuItem itemCopy = new ShareMenuItem(R.string.copy, true, new CopyClickListener(this,mPhone));//复制
        ShareMenuItem itemEdit = new ShareMenuItem(R.string.edit, true, new OpenUpdateClickListener(this,type));//编辑
        menuItems.add(itemCopy);

        //判断是否显示拨打电话选项
        if(isShowCall){
            ShareMenuItem itemCall = new ShareMenuItem(R.string.tel_call, true, new EditClickListener(this,mPhone));
            menuItems.add(itemCall);
        }

        menuItems.add(itemEdit);

        // The popup is anchored to the root view inflated in onCreate.
        ActionMenuPopup.show(this,contentView, 0, menuItems,
                true);
    }

    /**
     * requestEach emits one result for CALL_PHONE: granted dials, a refusal that can still be
     * asked again shows the explanation dialog, and any other refusal does nothing.
     */
    final void callPhoneWithPermission(String mPhone) {
        rxPermissions.requestEach(android.Manifest.permission.CALL_PHONE)
                .subscribe(new Consumer<Permission>() {
                    @Override
                    public void accept(Permission permission) throws Exception {
                        if (permission.granted) {
                            // 用户已经同意该权限
                            dialPhone(mPhone);
                        } else if (permission.shouldShowRequestPermissionRationale) {
                            // 用户拒绝了该权限，但再次请求时仍会出现系统权限请求对话框
                            PermissionUtil.showPermissionDialogDefault(
                                    DeviceInfoSingleActivity.this,
                                    getString(R.string.per_call_hint),
                                    new ConfirmDialogListener(
                                            DeviceInfoSingleActivity.this));

                        }

                    }
                });
    }

    /**
     * An empty number does nothing; a SecurityException from starting the call is caught and
     * printed, so the activity stays open.
     */
    private void dialPhone(String mPhone){
        if(!TextUtils.isEmpty(mPhone)){
            Toast.makeText(DeviceInfoSingleActivity.this, R.string.calling,
                    Toast.LENGTH_SHORT).show();
            try {
                // This action string is the value of Intent.ACTION_CALL, which places the call
                // directly and so needs the CALL_PHONE grant.
                Intent i = new Intent("android.intent.action.CALL");
                i.setData(Uri.parse("tel:" + mPhone));
                startActivity(i);
            }catch (SecurityException e){
                e.printStackTrace();
            }
        }
    }

}
