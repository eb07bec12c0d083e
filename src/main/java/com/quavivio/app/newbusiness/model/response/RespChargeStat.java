/*
 * Response holding payment and device statistics for one account, with the payload in the nested
 * ChargeStat. ChargeStat carries counts of unpaid vehicles, split into previous period and this
 * month, along with charging-grade and login-limit values, wired and wireless device totals,
 * monthly changes and card stock. Two derived checks tell whether every unpaid item belongs only
 * to this month or only to the previous period. The outer constants give named values for
 * login_able and charge_grade, so callers can compare against them.
 */
package com.quavivio.app.newbusiness.model.response;

import java.io.Serializable;

public class RespChargeStat extends RespBase implements Serializable {
    /**
     * Equals login_able's default of 1, so a ChargeStat whose login_able was never set or sent
     * compares equal to this value.
     */
    public static final int LOGIN_ABLE_MAIN = 1;

    /**
     * Named values for charge_grade: 2 and 1 match the third and second restriction levels in the
     * field notes. A grade of 0 matches neither constant.
     */
    public static final int CHARGE_GRADE_PAYABLE = 2;
    public static final int CHARGE_GRADE_UNPAYABLE = 1;
    private static final long serialVersionUID = 1L;
    private ChargeStat data;

    public ChargeStat getData() {
        return data;
    }

    public void setData(ChargeStat data) {
        this.data = data;
    }

    public static class ChargeStat implements Serializable {

        /**
         * login_able : 1 // 登录限制1
         * need_charge_count : 30 // 未缴费总数
         * need_prev_count : 10 // 上期未缴费总数
         * need_month_count : 20 // 本月未缴费总数
         * charged_card_count : 0     //已经使用卡缴费的车辆数
         * charged_apppay_count : 23     //已经用app在线缴费的车辆数
         * charge_grade:应用限制等级. 0: 不显示告警,1: 二级应用限制。已在wifi模式下,弹出提示输入充值卡号. 2: 三级应用限制。已在wifi模式下,弹出提示充值
         * charge_desc:类似于：长期未缴费，为了保证正常使用密码功能，请立刻缴费。
         */

        private int login_able = 1;
        /**
         * The total that isOnlyNeedMonthcount and isOnlyNeedPrevCount compare against
         * need_month_count and need_prev_count. The class never checks that the total equals their
         * sum.
         */
        private int need_charge_count;
        private int need_prev_count;
        private int need_month_count;
        // 本月统计日期
        private String stat_date;
        private String month;
        private int charged_card_count;
        // 本月已经用当前用户登录的人充值的车辆数（也是已经使用APP替户缴费的车建数）
        private int charged_apppay_count;
        private int charge_grade;
        private String charge_desc;
        /**
         * Held as a long, unlike the int counts, so ids above the int range fit.
         */
        private long school_id;
        // 累积的无线用户数（包括现在有效和无效车辆数（未使用））
        private int wireless_count;
        // 累积的有线用户数（包括现在有效和无效车辆数（未使用））
        private int wired_count;

        // --- 无/有线 相对统计字段
        // 本月销售无线设备数
        private int sell_wireless_count;
        // 本月销售有线设备数
        private int sell_wired_count;
        // 本月初过期有线设备
        private int wired_expired_count_month_begin;
        // 截至到执行sql语句时过期有线设备
        private int wired_expired_count_month_now;
        // 上个月过期有线设备
        private int wired_expired_count_prev;
        // 本月从无线设备变成有线设备数
        private int add_wireless_count;
        // 本月从有线变成无线设备数
        private int del_wireless_count;
        // 本月新增有线设备数
        private int add_wired_count;
        // 本月减少有线设备数
        private int del_wired_count;

        /**
         * Rates are whole ints as received; no scaling or rounding happens here.
         */
        private int wired_charge_rate;
        private int wired_expire_rate;
        private int card_wireless_count; // 无线卡数量
        private int card_1year_count; // 有线１年期卡数量
        private int card_3year_count; // 有线3年期卡数量
        private int wired_charged_count_today;

        public int getAdd_wired_count() {
            return add_wired_count;
        }

        public int getAdd_wireless_count() {
            return add_wireless_count;
        }

        public int getCard_1year_count() {
            return card_1year_count;
        }

        public int getCard_3year_count() {
            return card_3year_count;
        }

        public int getCard_wireless_count() {
            return card_wireless_count;
        }

        public String getCharge_desc() {
            return charge_desc;
        }

        /**
         * Compare the result against CHARGE_GRADE_PAYABLE or CHARGE_GRADE_UNPAYABLE. Any other
         * value, including 0, matches neither.
         */
        public int getCharge_grade() {
            return charge_grade;
        }

        public int getCharged_apppay_count() {
            return charged_apppay_count;
        }

        public int getCharged_card_count() {
            return charged_card_count;
        }

        public int getDel_wired_count() {
            return del_wired_count;
        }

        public int getDel_wireless_count() {
            return del_wireless_count;
        }

        /**
         * Returns 1 unless a response or setLogin_able supplied another value.
         */
        public int getLogin_able() {
            return login_able;
        }

        public String getMonth() {
            return month;
        }

        public int getNeed_charge_count() {
            return need_charge_count;
        }

        public int getNeed_month_count() {
            return need_month_count;
        }

        public int getNeed_prev_count() {
            return need_prev_count;
        }

        public long getSchool_id() {
            return school_id;
        }

        public int getSell_wired_count() {
            return sell_wired_count;
        }

        public int getSell_wireless_count() {
            return sell_wireless_count;
        }

        public String getStat_date() {
            return stat_date;
        }

        public int getWired_charge_rate() {
            return wired_charge_rate;
        }

        public int getWired_charged_count_today() {
            return wired_charged_count_today;
        }

        public int getWired_count() {
            return wired_count;
        }

        public int getWired_expire_rate() {
            return wired_expire_rate;
        }

        public int getWired_expired_count_month_begin() {
            return wired_expired_count_month_begin;
        }

        public int getWired_expired_count_month_now() {
            return wired_expired_count_month_now;
        }

        public int getWired_expired_count_prev() {
            return wired_expired_count_prev;
        }

        public int getWireless_count() {
            return wireless_count;
        }

        /**
         * True only when something is unpaid and all of it falls in this month. For example, total
         * 20, month 20, prev 0 gives true. Total 30, month 20, prev 10 gives false, and so does
         * total 0 even when month is also 0.
         */
        public boolean isOnlyNeedMonthcount() {
            return need_charge_count > 0 && need_charge_count == need_month_count;
        }

        /**
         * Same test against need_prev_count. If total, month and prev counts are all equal and
         * positive (e.g. 5, 5, 5), both this method and isOnlyNeedMonthcount return true, since
         * nothing here rules that out.
         */
        public boolean isOnlyNeedPrevCount() {
            return need_charge_count > 0 && need_charge_count == need_prev_count;
        }

        public void setAdd_wired_count(int add_wired_count) {
            this.add_wired_count = add_wired_count;
        }

        public void setAdd_wireless_count(int add_wireless_count) {
            this.add_wireless_count = add_wireless_count;
        }

        public void setCard_1year_count(int card_1year_count) {
            this.card_1year_count = card_1year_count;
        }

        public void setCard_3year_count(int card_3year_count) {
            this.card_3year_count = card_3year_count;
        }

        public void setCard_wireless_count(int card_wireless_count) {
            this.card_wireless_count = card_wireless_count;
        }

        public void setCharge_desc(String charge_desc) {
            this.charge_desc = charge_desc;
        }

        public void setCharge_grade(int charge_grade) {
            this.charge_grade = charge_grade;
        }

        public void setCharged_apppay_count(int charged_apppay_count) {
            this.charged_apppay_count = charged_apppay_count;
        }

        public void setCharged_card_count(int charged_card_count) {
            this.charged_card_count = charged_card_count;
        }

        public void setDel_wired_count(int del_wired_count) {
            this.del_wired_count = del_wired_count;
        }

        public void setDel_wireless_count(int del_wireless_count) {
            this.del_wireless_count = del_wireless_count;
        }

        /**
         * Overrides the default of 1, which changes how the value compares with LOGIN_ABLE_MAIN.
         */
        public void setLogin_able(int login_able) {
            this.login_able = login_able;
        }

        public void setMonth(String month) {
            this.month = month;
        }

        public void setNeed_charge_count(int need_charge_count) {
            this.need_charge_count = need_charge_count;
        }

        public void setNeed_month_count(int need_month_count) {
            this.need_month_count = need_month_count;
        }

        public void setNeed_prev_count(int need_prev_count) {
            this.need_prev_count = need_prev_count;
        }

        public void setSchool_id(long school_id) {
            this.school_id = school_id;
        }

        public void setSell_wired_count(int sell_wired_count) {
            this.sell_wired_count = sell_wired_count;
        }

        public void setSell_wireless_count(int sell_wireless_count) {
            this.sell_wireless_count = sell_wireless_count;
        }

        public void setStat_date(String stat_date) {
            this.stat_date = stat_date;
        }

        public void setWired_charge_rate(int wired_charge_rate) {
            this.wired_charge_rate = wired_charge_rate;
        }

        public void setWired_charged_count_today(int wired_charged_count_today) {
            this.wired_charged_count_today = wired_charged_count_today;
        }

        public void setWired_count(int wired_count) {
            this.wired_count = wired_count;
        }

        public void setWired_expire_rate(int wired_expire_rate) {
            this.wired_expire_rate = wired_expire_rate;
        }

        public void setWired_expired_count_month_begin(
                int wired_expired_count_month_begin) {
            this.wired_expired_count_month_begin = wired_expired_count_month_begin;
        }

        public void setWired_expired_count_month_now(
                int wired_expired_count_month_now) {
            this.wired_expired_count_month_now = wired_expired_count_month_now;
        }

        public void setWired_expired_count_prev(int wired_expired_count_prev) {
            this.wired_expired_count_prev = wired_expired_count_prev;
        }

        public void setWireless_count(int wireless_count) {
            this.wireless_count = wireless_count;
        }
    }

}
