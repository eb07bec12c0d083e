/*
 * Serializable holder of app settings that the server sends. The fields start at the defaults
 * below and are replaced when a reply fills them; apart from buglyUpgradeAgent they are only
 * readable here.
 */
package com.quavivio.app.car.log;

import java.io.Serializable;

/**
 * App settings that the server hands out (CarOnlineApp.getAppConfig()). Until a reply replaces
 * them the defaults below hold: the app's own update check (no Bugly upgrade agent), withdrawals
 * from 20 000 (the unit the wallet uses) dealt with in 1~3 days, switches off.
 */
public class AppConfigs implements Serializable {
    /**
     * Fixed, so a serialized copy stays readable while the class's fields are unchanged.
     */
    private static final long serialVersionUID = 1L;

    private boolean buglyUpgradeAgent = false;
    /**
     * Minimum amount for a withdrawal, in the unit the wallet uses.
     */
    private int balance_min_withdraw_amount = 20000;
    /**
     * Free text shown as the processing time for a withdrawal.
     */
    private String balance_withdraw_deal_with_days = "1~3";
    /**
     * The int switches default to 0, so each of these features stays off until a reply sets it.
     */
    private int recharge_show_onoff;
    private int daily_redpacket_onoff;
    private int carol_popup_onoff;
    private String carol_voice_tips_cn;
    private String angle_exception_url;

    public boolean isBuglyUpgradeAgent() {
        return buglyUpgradeAgent;
    }

    public void setBuglyUpgradeAgent(boolean buglyUpgradeAgent) {
        this.buglyUpgradeAgent = buglyUpgradeAgent;
    }

    public int getBalance_min_withdraw_amount() {
        return balance_min_withdraw_amount;
    }

    public String getBalance_withdraw_deal_with_days() {
        return balance_withdraw_deal_with_days;
    }

    public int getRecharge_show_onoff() {
        return recharge_show_onoff;
    }

    public int getDaily_redpacket_onoff() {
        return daily_redpacket_onoff;
    }

    public int getCarol_popup_onoff() {
        return carol_popup_onoff;
    }

    public String getCarol_voice_tips_cn() {
        return carol_voice_tips_cn;
    }

    public String getAngle_exception_url() {
        return angle_exception_url;
    }
}
