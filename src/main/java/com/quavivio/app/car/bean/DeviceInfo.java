/*
 * Holds one device's record as a serializable bean, covering identity, customer, SIM, billing,
 * sharing and replacement fields, together with helpers that derive display text and yes/no
 * answers from them. The expiry helpers scale out_time from seconds to milliseconds and compare it
 * with CarOnlineApp.getServerTime(). getTrackStartTime calls isLimitDay first, and both scan the
 * shared config list in ServerUrls.appConfig. The series checks test dev_type prefixes, and
 * getLeftDayInfo builds on is4GSerial. Offline seconds, the hold-on flag, the SIM card type and
 * the data-expiry check all read the nested DeviceState.
 */
package com.quavivio.app.car.bean;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.quavivio.app.car.CarOnlineApp;
import com.quavivio.app.newbusiness.model.response.RespCardList;
import com.quavivio.app.newbusiness.model.response.RespGetAppConfig;
import com.quavivio.app.util.Logger;
import com.quavivio.app.util.ServerUrls;
import com.garroria.gpns.utils.StringUtils;

import java.io.Serializable;
import java.util.Arrays;
import java.util.List;

public class DeviceInfo implements Serializable {
    public static final String BEAN_DEVICE_STATE = "bean_device_state";

    public static final int REPLACE_DEV_NONE = 0;
    private static final long serialVersionUID = 1L;
    /**
     * imei, name and number default to empty strings rather than null, so they hold text even
     * before a setter runs.
     */
    public String imei = "";
    public String name = "";
    public String client_product_type;
    public long in_time;
    /**
     * Expiry time in seconds. A value of zero or below makes both isPlatExpired and isToExpired
     * return false, while getLeftDayInfo then reports less than one day left.
     */
    public long out_time;
    public long plat_out_time;
    public String enable_time;
    private String expire_desc;
    public int auto_id_type;
    public int is_iot_card;
    public int garroria_card;
    public String auto_id_phone;
    private boolean pay_able;//能否续费
    private String pay_reason;//理由
    /**
     * Only the value 1 makes isApppay_enable return true.
     */
    private int apppay_enable;//能否续费
    public String apppay_desc;//理由
    public String remark;
    private String datetime;
    private int userId;
    private String userName;
    public String tel;
    public String number = "";
    public String deviceremark;

    public String customer_name;
    public String customer_showname;
    public String dev_type;
    public int customer_id;

    /**
     * fee_amount and fee_type start at 0 and are only read or written through their accessors
     * here.
     */
    private int fee_amount = 0;
    private int fee_type = 0;
    public String msisdn;
    public String owner;
    /**
     * Nested live state, which may be null. When it is null, getOfflineSeconds returns 0,
     * isAwaitStatus returns false and get3YMsisdn adds no suffix.
     */
    public DeviceState state;
    public String phone;
    private int wire;
    private String heart_time;
    public String group_name; // 设备分组
    /**
     * -1 is the only group_id value that makes hasSharePermission return false.
     */
    public int group_id;
    public String wlcard_suffix;
    public boolean efence_support;// 是否支持电子围栏
    /**
     * isEnabled counts any nonzero value as enabled.
     */
    public int is_enable; // 是否激活
    public int share_permission;
    public int share_expire_timestamp;
    private int replace_dev_type;//1-可以免费换表
    private int replace_dev_fee;
    private String replace_dev_desc;// 能否换表的文字描述

    /**
     * Returns 3650 straight away for a device that isLimitDay exempts. Otherwise it takes the
     * first config entry keyed track_start_time and parses its value as an int. A missing config,
     * a missing key or an unparseable value all leave the 3650 default: a value of "abc" logs a
     * stack trace and still returns 3650, while "30" returns 30.
     */
    public static int getTrackStartTime(String imei) {
        int startTime = 3650;
        boolean isLimitDay = isLimitDay(imei);
        if (!isLimitDay) {
            return startTime;
        }
        RespGetAppConfig appConfig = ServerUrls.appConfig;
        List<RespGetAppConfig.ConfigInfo> data;
        if (appConfig != null) {
            data = appConfig.getData();
            if (data != null && !data.isEmpty()) {
                for (RespGetAppConfig.ConfigInfo info : data) {
                    /***
                     * 服务器端配置轨迹回放开始时间
                     */
                    if (info.getConfig_key().equals("track_start_time")) {
                        String startValues = info.getConfig_value();
                        Logger.debug("DeviceInfo.getTrackStartTime: " + startValues);
                        // Both the failure path and the success path break out of the loop, so
                        // only the first track_start_time entry is used.
                        try {
                            startTime = Integer.parseInt(startValues);
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                            break;
                        }

                        break;
                    }
                }
            }
        }
        return startTime;
    }

    /**
     * 3650  在此设备列表是 不做轨迹回放Day限制
     */
    public static boolean isLimitDay(String imei) {
        boolean isLimit = true;
        RespGetAppConfig appConfig = ServerUrls.appConfig;
        List<RespGetAppConfig.ConfigInfo> data;
        if (appConfig != null) {
            data = appConfig.getData();
            if (data != null && !data.isEmpty()) {
                for (RespGetAppConfig.ConfigInfo info : data) {
                    if (info.getConfig_key().equals("unlimited_day_device")) {
                        String imeis = info.getConfig_value();
                        String[] imeiList = imeis.split(",");
                        Logger.debug("DeviceInfo.getLimitDay: " + Arrays.asList(imeiList));
                        for (String iemi : imeiList) {
                            if (iemi.equalsIgnoreCase(imei)) {
                                return false;
                            }
                        }
                    }
                }
            }
        }
        return isLimit;
    }

    /**
     * @return the userId
     */
    public int getUserId() {
        return userId;
    }


    /**
     * @param userId the userId to set
     */
    public void setUserId(int userId) {
        this.userId = userId;
    }


    /**
     * @return the userName
     */
    public String getUserName() {
        return userName;
    }


    /**
     * @param userName the userName to set
     */
    public void setUserName(String userName) {
        this.userName = userName;
    }


    public int getIs_enable() {
        return is_enable;
    }

    public void setIs_enable(int is_enable) {
        this.is_enable = is_enable;
    }

    public int getCustomer_id() {
        return customer_id;
    }

    public void setCustomer_id(int customer_id) {
        this.customer_id = customer_id;
    }


    public String getClient_product_type() {
        return client_product_type;
    }


    public void setClient_product_type(String client_product_type) {
        this.client_product_type = client_product_type;
    }


    public String getDatetime() {
        return datetime;
    }


    public void setDatetime(String datetime) {
        this.datetime = datetime;
    }


    /**
     * @return the wire
     */
    public int getWire() {
        return wire;
    }

    /**
     * @param wire the wire to set
     */
    public void setWire(int wire) {
        this.wire = wire;
    }

    public String getOwner() {
        return owner;
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }

    public int getFee_amount() {
        return fee_amount;
    }

    public void setFee_amount(int fee_amount) {
        this.fee_amount = fee_amount;
    }

    public int getFee_type() {
        return fee_type;
    }

    public void setFee_type(int fee_type) {
        this.fee_type = fee_type;
    }

    /**
     * 离线时长，无状态时为0
     **/
    public long getOfflineSeconds() {

        if (state != null) {
            return state.seconds;
        } else {
            return 0;
        }

    }

    public String getMsisdn() {
        return msisdn;
    }

    public void setMsisdn(String msisdn) {
        this.msisdn = msisdn;
    }

    /**
     * 3年卡显示特殊处理
     */
    public String get3YMsisdn() {
        // String.valueOf turns a null msisdn into the text "null". The suffix is added only when
        // state exists and its card type is exactly "three year sim".
        StringBuilder builder = new StringBuilder(String.valueOf(msisdn));

        if (getState() != null && "three year sim".equals(getState().getWl_card_type())) {
            builder.append("(三年卡)");
        }

        return builder.toString();
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    /**
     * 是否为GW01系列
     **/
    public boolean isGW01Serial() {
        String prex = "GW01";
        String prex_ = "gw01";
        if (!TextUtils.isEmpty(dev_type)) {
            if (dev_type.startsWith(prex)) {
                return true;
            }
            if (dev_type.startsWith(prex_)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 是否为4G系列
     **/
    public boolean is4GSerial() {
        String prex = "4G";
        String prex2 = "4g";
        if (!TextUtils.isEmpty(dev_type)) {
            if (dev_type.startsWith(prex)) {
                return true;
            }
            if (dev_type.startsWith(prex2)) {
                return true;
            }
        }
        return false;
    }
    /**
     * 是否为4G01系列
     **/
    public boolean is4G01Serial() {
        String prex = "4G01";
        String prex2 = "4g01";
        if (!TextUtils.isEmpty(dev_type)) {
            if (dev_type.startsWith(prex)) {
                return true;
            }
            if (dev_type.startsWith(prex2)) {
                return true;
            }
        }
        return false;
    }


    /**
     * Same two-case prefix test as the other series checks, here for 4G07 or 4g07.
     */
    public boolean is4G07Serial() {
        String prex = "4G07";
        String prex2 = "4g07";
        if (!TextUtils.isEmpty(dev_type)) {
            if (dev_type.startsWith(prex)) {
                return true;
            }
            if (dev_type.startsWith(prex2)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 是否为4G02E系列
     **/
    public boolean is4G02ESerial() {
        String prex = "4G02E";
        String prex2 = "4g02e";
        if (!TextUtils.isEmpty(dev_type)) {
            if (dev_type.startsWith(prex)) {
                return true;
            }
            if (dev_type.startsWith(prex2)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 是否为W系列
     **/
    public boolean isWSerial() {
        String prex = "w";
        String prex2 = "W";

        if (!TextUtils.isEmpty(dev_type)) {
            if (dev_type.startsWith(prex)) {
                return true;
            }

            if (dev_type.startsWith(prex2)) {
                return true;
            }
        }
        return false;
    }

    public String getEnable_time() {
        return enable_time;
    }

    public void setEnable_time(String enable_time) {
        this.enable_time = enable_time;
    }

    public String getExpire_desc() {
        return expire_desc;
    }

    public void setExpire_desc(String expire_desc) {
        this.expire_desc = expire_desc;
    }

    public int getApppay_enable() {
        return apppay_enable;
    }

    public void setApppay_enable(int apppay_enable) {
        this.apppay_enable = apppay_enable;
    }

    public String getApppay_desc() {
        return apppay_desc;
    }

    public void setApppay_desc(String apppay_desc) {
        this.apppay_desc = apppay_desc;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    /**
     * 去掉备注中的 [ICCID...] 部分
     */
    public String getDeviceremark() {
        // The non-greedy pattern removes each bracketed segment that opens with [ICCID, up to its
        // first closing bracket; for example, "Van[ICCID123]" becomes "Van". A null or blank
        // remark is returned unchanged.
        if (!StringUtils.isBlank(deviceremark)) {
            return deviceremark.replaceAll("\\[ICCID.*?\\]", "");
        } else {
            return deviceremark;
        }
    }

    public void setDeviceremark(String deviceremark) {
        this.deviceremark = deviceremark;
    }

    public int getGarroria_card() {
        return garroria_card;
    }

    public void setGarroria_card(int garroria_card) {
        this.garroria_card = garroria_card;
    }

    public int getIs_iot_card() {
        return is_iot_card;
    }

    public void setIs_iot_card(int is_iot_card) {
        this.is_iot_card = is_iot_card;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public DeviceState getState() {
        return state;
    }

    public boolean isPay_able() {
        return pay_able;
    }

    public void setPay_able(boolean pay_able) {
        this.pay_able = pay_able;
    }

    public String getPay_reason() {
        return pay_reason;
    }

    public void setPay_reason(String pay_reason) {
        this.pay_reason = pay_reason;
    }

    public void setState(DeviceState state) {
        this.state = state;
    }

    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }


    public String getDev_type() {
        return dev_type;
    }


    public void setDev_type(String dev_type) {
        this.dev_type = dev_type;
    }


    public String getCustomer_name() {
        return customer_name;
    }


    public void setCustomer_name(String customer_name) {
        this.customer_name = customer_name;
    }

    public String getCustomer_showname() {
        return customer_showname;
    }

    public void setCustomer_showname(String customerShowname) {
        this.customer_showname = customerShowname;
    }

    public String getHeart_time() {
        return heart_time;
    }

    public void setHeart_time(String heart_time) {
        this.heart_time = heart_time;
    }

    public String getGroup_name() {
        return group_name;
    }

    public void setGroup_name(String group_name) {
        this.group_name = group_name;
    }

    public int getGroup_id() {
        return group_id;
    }

    public void setGroup_id(int group_id) {
        this.group_id = group_id;
    }

    public boolean isEfence_support() {
        return efence_support;
    }

    public void setEfence_support(boolean efence_support) {
        this.efence_support = efence_support;
    }

    public String getAuto_id_phone() {
        return auto_id_phone;
    }

    public void setAuto_id_phone(String auto_id_phone) {
        this.auto_id_phone = auto_id_phone;
    }

    public int getAuto_id_type() {
        return auto_id_type;
    }

    public void setAuto_id_type(int auto_id_type) {
        this.auto_id_type = auto_id_type;
    }

    public long getIn_time() {
        return in_time;
    }

    public void setIn_time(long in_time) {
        this.in_time = in_time;
    }

    public long getOut_time() {
        return out_time;
    }

    public void setOut_time(long out_time) {
        this.out_time = out_time;
    }

    /**
     * 返回设备在平台的剩余天数信息
     *
     * @param showAdvice 是否显示建议
     */
    public String getLeftDayInfo(boolean showAdvice) {
        int day;
        StringBuilder builder = new StringBuilder();
        // out_time is in seconds and is scaled to milliseconds to compare with CarOnlineApp.getServerTime().
        long mOutTime = out_time * 1000;
        double daySecond = 24 * 3600 * 1000;
        // The millisecond gap is divided by one day and truncated toward zero. So 2.7 days left
        // gives 2, while 0.4 days left and any expiry already passed both give a value below 1.
        day = (int) (((mOutTime - CarOnlineApp.getServerTime()) * 1.0) / daySecond);
        if (day < 1) {
            builder.append("服务剩余不足1天");
        } else {
            builder.append(String.format("服务剩余%d天到期", day));
        }

        if (showAdvice) {
            if (!is4GSerial()) {
                builder.append(",建议更换4G设备。");
            } else {
                builder.append(",请及时续费。");
            }
        }

        return builder.toString();
    }

    /**
     * True only while the device is not yet expired and out_time is positive and falls within the
     * next 60 days of server time. An expiry 59 days away gives true and one 61 days away gives
     * false. An expiry already passed gives false, because isPlatExpired answers first.
     */
    public boolean isToExpired() {
        if (this.isPlatExpired()) {
            return false;
        } else {
            // The 60L literal makes the 60-day product a long, so the millisecond span (about 5.18
            // billion) is not computed in int.
            return out_time > 0 && out_time * 1000 < CarOnlineApp.getServerTime() + 60L * 24 * 3600 * 1000;
        }
    }

    public boolean isPlatExpired() {
        // out_time is a long, so the multiplication by 1000 stays in long before the millisecond
        // comparison. A non-positive out_time never counts as expired.
        return out_time > 0 && out_time * 1000 < CarOnlineApp.getServerTime();
    }

    /**
     * Decided by group_id alone; share_permission and share_expire_timestamp are not consulted.
     */
    public boolean hasSharePermission() {
        if (group_id == -1) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * 是否处于保持状态
     */
    public boolean isAwaitStatus() {

        if (state == null) {
            return false;
        }

        // Only a holdon_status of 1 counts; any other value gives false, just as a null state
        // does.
        return state.holdon_status == 1;
    }

    /**
     * 判断物联网卡是否欠费了 <P>
     *
     * @param dataInfo 流量卡信息 可以为空
     */
    public boolean isWlDataExpired(RespCardList.DataInfo dataInfo) {

        if (dataInfo == null) {
            return false;
        }

        if (state.voice_status == -1) {
            return false;
        }

        String mtotal = dataInfo.getMtotal();//总的流量/M;
        String surplus = dataInfo.getLeft();//剩余流量M;

        if (!"-".equals(mtotal) && !"-".equals(surplus)) {

            try {
                float total = Float.parseFloat(mtotal);// m
                float left = Float.parseFloat(surplus);// m
                if (total > 0 && left <= 0) {
                    return true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        return false;
    }

    public int getShare_permission() {
        return share_permission;
    }

    public void setShare_permission(int share_permission) {
        this.share_permission = share_permission;
    }

    public int getShare_expire_timestamp() {
        return share_expire_timestamp;
    }

    public void setShare_expire_timestamp(int share_expire_timestamp) {
        this.share_expire_timestamp = share_expire_timestamp;
    }

    public boolean isEnabled() {
        return is_enable != 0;
    }

    public boolean isReplaceDeviceFree() {
        return 1 == replace_dev_type;
    }

    public boolean isApppay_enable() {
        return getApppay_enable() == 1;
    }

    public int getReplace_dev_fee() {
        return replace_dev_fee;
    }

    public int getReplace_dev_type() {
        return replace_dev_type;
    }

    public String getReplace_dev_desc() {
        return replace_dev_desc;
    }

    public void setReplace_dev_fee(int replace_dev_fee) {
        this.replace_dev_fee = replace_dev_fee;
    }

    public void setReplace_dev_type(int replace_dev_type) {
        this.replace_dev_type = replace_dev_type;
    }

    public void setReplace_dev_desc(String replace_dev_desc) {
        this.replace_dev_desc = replace_dev_desc;
    }

    @NonNull
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("name: ").append(name);
        builder.append(", imei: ").append(imei);
        builder.append(", replace_dev_fee: ").append(replace_dev_fee);
        builder.append(", replace_dev_type: ").append(replace_dev_type);
        return builder.toString();
    }
}
