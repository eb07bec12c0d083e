/*
 * Carries the server's login reply as public fields that callers read directly, plus small helpers
 * that turn its integer flags into booleans. Each flag helper is true only for the exact value 1,
 * or for charge_grade 1 or 2. Any other number, including the default 0 of a field the reply left
 * out, therefore reads as false.
 */
package com.quavivio.app.car.bean;

import java.io.Serializable;

/**
 * Login token of an account (reply of login 1001 and of the trial-account request 1023): the
 * access token that every request carries, the account's names, its login type ("user" or
 * "device"), the bound phone and the service provider's contact fields.
 */
public class Token implements Serializable {
    private static final long serialVersionUID = 1L;

    public long id;
    public String access_token;
    public String account;
    public String name;
    /**
     * "user" for an account login, "device" for a login by IMEI.
     */
    public String loginType;
    public String verify_phone;
    public String imei;
    public int usertype;
    public int in_recyclebin;

    public String sp_name;
    public String sp_contact;
    public String sp_phone;
    public String sp_addr;

    public String rongyun_token;
    public int popup_bindphone;
    public int oneclick_verify;
    public int charge_grade;
    /** 1 while the login-device fee must be paid before the account may log in here. */
    public int need_recharge_login;
    /** TerminalAuthType index: whether this phone is granted as a login terminal. */
    public int terminal_auth_type;
    /** 1 when the service provider's manual customer service is shown on the renew page. */
    public int show_manual_customer;

    // 一键登录：号码未注册时返回注册凭证
    public String phone;
    public String register_token;
    public String validate_time;

    /**
     * Pairs each terminal authorization state with its integer, 0 for NONE and 1 for GRANTED,
     * which is the value compared against terminal_auth_type.
     */
    public enum TerminalAuthType {
        NONE(0), GRANTED(1);

        private final int index;

        TerminalAuthType(int index) {
            this.index = index;
        }

        public int getIndex() {
            return index;
        }
    }

    /** The verified phone that share and recharge requests carry. */
    public String getVerify() {
        return verify_phone;
    }

    /** charge_grade 1 (severe arrears) or 2 (arrears): the renew page opens after login. */
    public boolean needChargeGrade() {
        return charge_grade == 1 || charge_grade == 2;
    }

    /**
     * True only when oneclick_verify is exactly 1; 0 or any other value means no one-click login.
     */
    public boolean needOneClickLogin() {
        return oneclick_verify == 1;
    }

    /**
     * True only for need_recharge_login 1; for example, 0 or 2 both let login go ahead without the
     * fee check.
     */
    public boolean needRechargeLogin() {
        return need_recharge_login == 1;
    }

    public boolean isShowManualCustomer() {
        return show_manual_customer == 1;
    }
}
