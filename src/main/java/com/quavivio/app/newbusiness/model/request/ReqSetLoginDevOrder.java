/*
 * Holds the fields of a login-device order request and turns them into JSON through Gson in
 * toString. Each constructor fills a different subset: the device-type forms set type, n, token
 * and days (one also phone), while the eid form sets eid, n, token and os. Fields that no
 * constructor touches, such as client and captcha, can only be filled through setters before
 * serialization.
 */
package com.quavivio.app.newbusiness.model.request;

/**
 * Description：设置登录设备
 */
public class ReqSetLoginDevOrder {
    // 设备类型
    private String device_type;
    private String n;
    // 单位：天
    private int days;
    // 一键登录token
    private String one_click_token;

    private String phone;
    private String client;
    private String captcha;
    private String os;
    /**
     * Starts at 0, so the JSON always carries an eid even when the eid constructor is not used.
     */
    private int eid = 0;

    public ReqSetLoginDevOrder(String deviceType, String sn, String one_click_token, int renewDays, String phone) {
        this.device_type = deviceType;
        this.n = sn;
        this.one_click_token = one_click_token;
        this.days = renewDays;
        this.phone = phone;
    }

    /** the order of account uid (its id as the sn) */
    public ReqSetLoginDevOrder(String deviceType, long uid, String one_click_token, int renewDays) {
        // Delegates with the decimal form of the uid, e.g. 1001 becomes n "1001"; phone stays
        // null.
        this(deviceType, String.valueOf(uid), one_click_token, renewDays);
    }

    public ReqSetLoginDevOrder(String deviceType, String sn, String one_click_token, int renewDays) {
        this.device_type = deviceType;
        this.n = sn;
        this.one_click_token = one_click_token;
        this.days = renewDays;
    }

    public ReqSetLoginDevOrder(int eid, String sn, String one_click_token, String os) {
        this.eid = eid;
        this.n = sn;
        this.one_click_token = one_click_token;
        this.os = os;
    }


    public String getCaptcha() {
        return captcha;
    }

    public String getClient() {
        return client;
    }

    public int getDays() {
        return days;
    }

    public String getDevice_type() {
        return device_type;
    }

    public String getN() {
        return n;
    }

    public String getPhone() {
        return phone;
    }


    public void setCaptcha(String captcha) {
        this.captcha = captcha;
    }

    public void setClient(String client) {
        this.client = client;
    }

    public void setDays(int days) {
        this.days = days;
    }

    public void setDevice_type(String device_type) {
        this.device_type = device_type;
    }

    public void setN(String n) {
        this.n = n;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    /** the order as JSON, the form in which it travels */
    @Override
    public String toString() {
        // Gson writes each non-null field under its Java name, so device_type, n and
        // one_click_token appear as those keys; null fields are left out.
        return new com.google.gson.Gson().toJson(this);
    }
}
