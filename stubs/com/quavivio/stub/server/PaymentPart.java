/*
 * The server stand-in's payment calls (part of StubServer, see there): platform-service renewal of
 * devices and its orders, prepaid cards, login-device fees, the arrears list of the renew gate, the
 * wallet (balance, top-up, withdrawal, records), alarm combos and their use records, SIM data
 * bundles, device shares and binding, the app's settings (2283), and the pay notice of the billing
 * stand-ins (com.quavivio.stub.pay.Billing). Orders keep their state here: created unpaid, paid
 * only when a billing stand-in reports them paid.
 */
package com.quavivio.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class PaymentPart implements StubServer.Part {
    /** order states, as OrderStatusRsp / RespRefreshOrder read them */
    static final int ORDER_UNPAID = 2;
    static final int ORDER_PAID = 3;
    static final int ORDER_TIMEOUT = 7;
    /** an unpaid order times out after this many seconds */
    static final long ORDER_TTL = 30 * 60;
    static final long YEAR = 31536000L;
    /** platform service of one device for a year, in cents */
    static final long PLAT_FEE_YEAR = 3000;
    /** the password that a paid reset gives the account */
    static final String DEFAULT_PASSWORD = "123456";
    static final String WX_APP_ID = "YOUR_WECHAT_APP_ID";
    /** combo types, as the combo screens read them; an order's item names them by fee type 7 / 8, a use record by 7 / 8 */
    static final int COMBO_SMS = 1;
    static final int COMBO_PHONE = 2;
    /** the combos on sale: type, number of reminders, price in cents (the combo_id is the index + 1) */
    static final int[][] COMBOS_ON_SALE = {{COMBO_SMS, 10, 1000}, {COMBO_SMS, 50, 4500}, {COMBO_PHONE, 10, 2000}, {COMBO_PHONE, 50, 9000}};

    /** seed data of the payment calls, added to the state once */
    static void seed(StubServer server) {
        JsonObject st = server.state;
        if (st.has("wallets")) {
            return;
        }
        if (!st.has("orders")) {
            st.add("orders", new JsonArray());
        }
        JsonObject wallets = new JsonObject();
        for (JsonElement e : st.getAsJsonArray("accounts")) {
            JsonObject w = new JsonObject();
            w.addProperty("balance", "demo".equals(e.getAsJsonObject().get("account").getAsString()) ? 50000 : 0);
            w.add("records", new JsonArray());
            w.addProperty("card_oneyear", 2);
            w.addProperty("card_lifelong", 1);
            w.addProperty("card_wireless", 1);
            JsonArray combos = new JsonArray();
            combos.add(combo(1, COMBO_SMS, 20));
            combos.add(combo(2, COMBO_PHONE, 5));
            w.add("combos", combos);
            w.add("combo_records", new JsonArray());
            wallets.add(e.getAsJsonObject().get("account").getAsString(), w);
        }
        st.add("wallets", wallets);
        st.addProperty("min_withdraw", 20000);
    }

    static JsonObject combo(int id, int type, int count) {
        JsonObject c = new JsonObject();
        c.addProperty("combo_id", id);
        c.addProperty("type", type);
        c.addProperty("count", count);
        return c;
    }

    @Override
    public JsonObject answer(StubServer server, String account, String call, Map<String, String> p) {
        seed(server);
        String m = p.getOrDefault("method", "");
        switch (call) {
            case "payNotify":
                return payNotify(server, p.get("trade_no"));
            case "2283": {
                // the app's settings (AppConfigs): the wallet's top-up is on, withdrawals as min_withdraw
                JsonObject d = new JsonObject();
                d.addProperty("recharge_show_onoff", 1);
                d.add("balance_min_withdraw_amount", server.state.get("min_withdraw"));
                d.addProperty("balance_withdraw_deal_with_days", "1~3");
                return StubServer.ok(d);
            }
            case "2602":
                return withdrawToWechat(server, p);
            case "orderStatus":
            case "2606": {
                JsonObject o = order(server, p.get("order_id"));
                if (o == null) {
                    return StubServer.err(3037, "订单不存在");
                }
                JsonObject d = new JsonObject();
                d.add("order_id", o.get("order_id"));
                d.addProperty("order_status", state(o));
                d.add("total_fee", o.get("amount"));
                return StubServer.ok(d);
            }
            case "/1/carol-pay":
                return carolPay(server, account, m, p);
            case "/1/wallet":
                return wallet(server, account, m, p);
            case "/1/combo":
                return combo(server, account, m, p);
            case "/1/cardpool/charge":
                return cardPool(server, account, m, p);
            case "/1/share":
                return share(server, account, m, p);
            case "/1/devices":
                if ("bind".equals(m) || "getSellRecord".equals(m)) {
                    return devices(server, account, m, p);
                }
                return null;
            case "/1/qrlogin":
                return qrLogin(server, account, m, p);
            case "/account": // DeviceApi.getAuthPages names it relative to the host
            case "/1/account":
                if ("getEntList".equals(m)) {
                    return entList(server, account);
                }
                return null;
            default:
                return null;
        }
    }

    // ---------------------------------------------------------------- helpers

    static JsonObject rest(JsonElement data) {
        JsonObject r = new JsonObject();
        r.addProperty("errcode", 0);
        r.addProperty("msg", "ok");
        if (data != null) {
            r.add("data", data);
        }
        return r;
    }

    /**
     * 2602: withdraws amount cents to the WeChat id wxid from the wallet of the community ticket's
     * account; data.code 0, or 10002 when the balance is too low.
     */
    JsonObject withdrawToWechat(StubServer server, Map<String, String> p) {
        String account = null;
        for (JsonElement e : server.state.getAsJsonArray("accounts")) {
            String name = e.getAsJsonObject().get("account").getAsString();
            if (server.communityUser(name).get("ticket").getAsString().equals(p.get("ticket"))) {
                account = name;
            }
        }
        JsonObject w = wallet(server, account);
        if (w == null) {
            return StubServer.err(StubServer.ERR_TOKEN, "登录已过期，请重新登录");
        }
        long amount = l(p, "amount", 0);
        JsonObject d = new JsonObject();
        if (amount <= 0 || amount > w.get("balance").getAsLong()) {
            d.addProperty("code", 10002);
        } else {
            w.addProperty("balance", w.get("balance").getAsLong() - amount);
            record(server, w, 1, 0, amount, "提现到微信 " + p.getOrDefault("wxid", ""), server.seq.getAndIncrement());
            d.addProperty("code", 0);
        }
        return StubServer.ok(d);
    }

    JsonObject wallet(StubServer server, String account) {
        JsonObject ws = server.state.getAsJsonObject("wallets");
        if (account == null || !ws.has(account)) {
            return null;
        }
        return ws.getAsJsonObject(account);
    }

    static long l(Map<String, String> p, String k, long def) {
        try {
            return Long.parseLong(p.get(k));
        } catch (Exception e) {
            return def;
        }
    }

    JsonObject order(StubServer server, String id) {
        if (id == null) {
            return null;
        }
        for (JsonElement e : server.state.getAsJsonArray("orders")) {
            if (e.getAsJsonObject().get("order_id").getAsString().equals(id)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** the order's state now: paid, unpaid, or timed out when unpaid for too long */
    static int state(JsonObject o) {
        int s = o.get("status").getAsInt();
        if (s == ORDER_UNPAID && StubServer.now() - o.get("created").getAsLong() > ORDER_TTL) {
            return ORDER_TIMEOUT;
        }
        return s;
    }

    /** a new unpaid order of account: kind "renew" / "fee" / "recharge" / "combo" / "data", amount cents */
    JsonObject newOrder(StubServer server, String account, String kind, long amount, JsonArray items) {
        int id = 100000 + server.seq.getAndIncrement();
        JsonObject o = new JsonObject();
        o.addProperty("order_id", id);
        o.addProperty("account", account);
        o.addProperty("kind", kind);
        o.addProperty("amount", amount);
        o.add("items", items == null ? new JsonArray() : items);
        o.addProperty("status", ORDER_UNPAID);
        o.addProperty("created", StubServer.now());
        server.state.getAsJsonArray("orders").add(o);
        return o;
    }

    /** what the app needs to pay order o: its id and amount, the WeChat pay request and the Alipay order string */
    static JsonObject payData(JsonObject o) {
        String id = o.get("order_id").getAsString();
        long amount = o.get("amount").getAsLong();
        JsonObject wx = new JsonObject();
        wx.addProperty("appid", WX_APP_ID);
        wx.addProperty("partnerid", "1900000109");
        // The prepay id is built here from the order id, unlike WeChat Pay, where it is the id
        // that WeChat's own order call returns for the trade.
        wx.addProperty("prepayid", "prepay_" + id);
        wx.addProperty("package", "Sign=WXPay");
        wx.addProperty("noncestr", "n" + id);
        wx.addProperty("timestamp", String.valueOf(StubServer.now()));
        // The sign is only the hex hash code of the prepay id, unlike WeChat Pay, whose sign is
        // computed over the request's other fields with the merchant's key.
        wx.addProperty("sign", Integer.toHexString(("prepay_" + id).hashCode()));
        JsonObject ali = new JsonObject();
        // The order string ends in a fixed sign value, unlike an Alipay app payment, whose order
        // string carries an RSA signature over its parameters made with the app's private key.
        ali.addProperty("order_str", "app_id=2021000000000000&out_trade_no=" + id + "&total_amount="
                + String.format(java.util.Locale.US, "%.2f", amount / 100d) + "&subject=renew&sign=stub");
        JsonObject d = new JsonObject();
        d.addProperty("order_id", Integer.parseInt(id));
        d.addProperty("amount", amount);
        d.add("wx_pay", wx);
        d.add("wechat_rsp", wx);
        d.add("alipay_pay", ali);
        return d;
    }

    /** the billing stand-in paid trade tradeNo ("prepay_ID" of WeChat, "ID" of Alipay): the order is paid and delivered */
    JsonObject payNotify(StubServer server, String tradeNo) {
        String id = tradeNo == null ? "" : tradeNo.replace("prepay_", "");
        JsonObject o = order(server, id);
        if (o == null) {
            return StubServer.err(3037, "订单不存在");
        }
        if (o.get("status").getAsInt() == ORDER_UNPAID) {
            o.addProperty("status", ORDER_PAID);
            o.addProperty("paid", StubServer.now());
            deliver(server, o);
        }
        return StubServer.ok(null);
    }

    /** what a paid order buys: renewals extend the devices' platform service, top-ups the balance, combos their counts */
    void deliver(StubServer server, JsonObject o) {
        String kind = o.get("kind").getAsString();
        JsonObject w = wallet(server, o.get("account").getAsString());
        long amount = o.get("amount").getAsLong();
        if ("renew".equals(kind)) {
            for (JsonElement e : o.getAsJsonArray("items")) {
                JsonObject item = e.getAsJsonObject();
                JsonObject dv = item.has("imei") ? server.device(item.get("imei").getAsString()) : null;
                if (dv != null) {
                    int cnt = item.has("item_cnt") && item.get("item_cnt").getAsInt() > 0 ? item.get("item_cnt").getAsInt() : 1;
                    long from = Math.max(dv.has("plat_out_time") ? dv.get("plat_out_time").getAsLong() : 0, StubServer.now());
                    dv.addProperty("plat_out_time", from + YEAR * cnt);
                }
            }
            // the account leaves arrears (the login's charge_grade) once none of its devices is expired
            JsonObject a = server.account(o.get("account").getAsString());
            if (a != null && a.has("charge_grade")) {
                boolean expired = false;
                for (JsonObject dv : accountDevices(server, o.get("account").getAsString())) {
                    expired |= dv.get("plat_out_time").getAsLong() < StubServer.now();
                }
                a.addProperty("charge_grade", expired ? a.get("charge_grade").getAsInt() : 0);
            }
        } else if ("recharge".equals(kind) && w != null) {
            w.addProperty("balance", w.get("balance").getAsLong() + amount);
            record(server, w, 0, 0, amount, "充值", o.get("order_id").getAsLong());
        } else if ("fee".equals(kind)) {
            // the login-device fee (fee_type 11, setLoginDevOrder) lets the account log in again
            JsonObject a = server.account(o.get("account").getAsString());
            for (JsonElement e : o.getAsJsonArray("items")) {
                JsonObject item = e.getAsJsonObject();
                if (a != null && item.has("fee_type") && item.get("fee_type").getAsInt() == 11) {
                    a.addProperty("need_recharge_login", 0);
                    // a paid password reset (setLoginDevOrder with eid) gives the account the default password
                    JsonObject login = server.state.has("login_dev_orders") && item.has("item_id")
                            ? server.state.getAsJsonObject("login_dev_orders").getAsJsonObject(item.get("item_id").getAsString()) : null;
                    if (login != null && login.has("reset")) {
                        a.addProperty("password", DEFAULT_PASSWORD);
                    }
                }
                // a share's fee starts the share that its item names
                for (JsonElement sh : shares(server)) {
                    if (item.has("item_id") && sh.getAsJsonObject().get("id").getAsString().equals(item.get("item_id").getAsString())) {
                        sh.getAsJsonObject().addProperty("paid", StubServer.now());
                    }
                }
            }
        } else if ("data".equals(kind)) {
            // a data bundle adds its MB to the SIM's month
            for (JsonElement e : o.getAsJsonArray("items")) {
                JsonObject item = e.getAsJsonObject();
                String msisdn = item.get("msisdn").getAsString();
                JsonObject dv = simOwner(server, msisdn);
                if (dv != null) {
                    int mb = item.get("data_mb").getAsInt();
                    dv.addProperty("card_total", String.valueOf(cardData(server, msisdn, "card_total") + mb));
                    dv.addProperty("card_left", String.valueOf(cardData(server, msisdn, "card_left") + mb));
                }
            }
        } else if ("combo".equals(kind) && w != null) {
            // an item names the combo on sale (item_id) and its kind by fee type (7 SMS, 8 phone)
            for (JsonElement e : o.getAsJsonArray("items")) {
                JsonObject item = e.getAsJsonObject();
                int type = item.has("fee_type") && item.get("fee_type").getAsInt() == 8 ? COMBO_PHONE : COMBO_SMS;
                int id = item.has("item_id") ? item.get("item_id").getAsInt() : 0;
                int each = id > 0 && id <= COMBOS_ON_SALE.length ? COMBOS_ON_SALE[id - 1][1] : 10;
                int cnt = each * (item.has("item_cnt") && item.get("item_cnt").getAsInt() > 0 ? item.get("item_cnt").getAsInt() : 1);
                comboRecord(w, addCombo(w, type, cnt), 0, cnt, type == COMBO_SMS ? "购买短信套餐" : "购买电话套餐");
            }
        }
    }

    /** adds n (negative: uses) to the count of the account's combo of type; answers that combo */
    static JsonObject addCombo(JsonObject w, int type, int n) {
        for (JsonElement e : w.getAsJsonArray("combos")) {
            JsonObject c = e.getAsJsonObject();
            if (c.get("type").getAsInt() == type) {
                c.addProperty("count", c.get("count").getAsInt() + n);
                return c;
            }
        }
        return null;
    }

    /** a line of the combo's use records: tradeType 0 bought, 1 used; n reminders */
    static void comboRecord(JsonObject w, JsonObject combo, int tradeType, int n, String desc) {
        JsonArray records = w.getAsJsonArray("combo_records");
        int type = combo.get("type").getAsInt();
        JsonObject r = new JsonObject();
        r.addProperty("id", records.size() + 1);
        r.addProperty("index", records.size());
        r.addProperty("type", type == COMBO_SMS ? 7 : 8);
        r.add("bid", combo.get("combo_id"));
        r.addProperty("trade_type", tradeType);
        r.addProperty("money", n);
        r.add("balance", combo.get("count"));
        r.addProperty("desc", desc);
        r.addProperty("time", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss", java.util.Locale.US).format(new java.util.Date()));
        records.add(r);
    }

    /**
     * The backend reminds the owner of device imei of what happened (an alarm) by SMS and by phone,
     * or only sends an SMS (smsOnly: the SMS wake-up of the working modes): one from each combo that
     * still holds any, each written to the combo's use records.
     */
    public static void useCombos(StubServer server, String imei, String what, boolean smsOnly) {
        synchronized (server.state) {
            seed(server);
            JsonObject dv = server.device(imei);
            JsonObject w = dv == null ? null : server.state.getAsJsonObject("wallets").getAsJsonObject(dv.get("account").getAsString());
            if (w == null) {
                return;
            }
            for (int type : smsOnly ? new int[]{COMBO_SMS} : new int[]{COMBO_SMS, COMBO_PHONE}) {
                JsonObject c = addCombo(w, type, 0);
                if (c != null && c.get("count").getAsInt() > 0) {
                    comboRecord(w, addCombo(w, type, -1), 1, 1, dv.get("name").getAsString() + " " + what);
                }
            }
        }
    }

    static void record(StubServer server, JsonObject w, int moneyType, int type, long money, String tips, long id) {
        JsonObject r = new JsonObject();
        r.addProperty("id", id);
        r.addProperty("money_type", moneyType);
        r.addProperty("type", type);
        r.addProperty("money", money);
        r.addProperty("tips", tips);
        r.addProperty("desc", tips);
        r.addProperty("timestamp", StubServer.now());
        r.addProperty("url", "");
        w.getAsJsonArray("records").add(r);
    }

    static JsonArray items(Map<String, String> p) {
        String order = p.get("order");
        if (order == null || order.isEmpty()) {
            return new JsonArray();
        }
        try {
            JsonObject o = JsonParser.parseString(order).getAsJsonObject();
            return o.has("renew_items_info") ? o.getAsJsonArray("renew_items_info") : new JsonArray();
        } catch (Exception e) {
            return new JsonArray();
        }
    }

    /** the order's total: the sum of its items' fees (what the client says it owes is not taken) */
    static long total(JsonArray items) {
        long t = 0;
        for (JsonElement e : items) {
            JsonObject i = e.getAsJsonObject();
            int cnt = i.has("item_cnt") && i.get("item_cnt").getAsInt() > 0 ? i.get("item_cnt").getAsInt() : 1;
            t += (i.has("fee_amount") ? i.get("fee_amount").getAsLong() : 0) * cnt;
        }
        return t;
    }

    // ---------------------------------------------------------------- /1/carol-pay

    JsonObject platDev(StubServer server, JsonObject dv) {
        long out = dv.has("plat_out_time") ? dv.get("plat_out_time").getAsLong() : 0;
        long now = StubServer.now();
        JsonObject b = new JsonObject();
        b.add("uid", dv.get("uid"));
        b.add("imei", dv.get("imei"));
        b.add("dev_name", dv.get("name"));
        b.add("plate", dv.get("number"));
        b.add("msisdn", dv.get("phone"));
        b.addProperty("iccid", "8986" + dv.get("imei").getAsString().substring(3));
        // the SIM card's expiry date, in the form the detail screen shows and reads
        b.addProperty("wl_out_time", new java.text.SimpleDateFormat("yyyy-MM-dd", java.util.Locale.US).format(new java.util.Date((now + YEAR) * 1000L)));
        b.addProperty("plat_out_time", out);
        b.addProperty("expire_type", out < now ? 0 : out < now + 30 * 86400L ? 1 : 3);
        b.addProperty("wireless", "4G05A".equals(dv.get("dev_type").getAsString()) ? 1 : 0);
        JsonArray fee = new JsonArray();
        JsonObject f = new JsonObject();
        f.addProperty("item_id", 1);
        f.addProperty("fee_type", 1);
        f.addProperty("fee_name", "一年");
        f.addProperty("amount", PLAT_FEE_YEAR);
        fee.add(f);
        b.add("fee", fee);
        return b;
    }

    List<JsonObject> accountDevices(StubServer server, String account) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : server.state.getAsJsonArray("devices")) {
            if (e.getAsJsonObject().get("account").getAsString().equals(account)) {
                list.add(e.getAsJsonObject());
            }
        }
        return list;
    }

    JsonObject carolPay(StubServer server, String account, String m, Map<String, String> p) {
        if (account == null) {
            return StubServer.restErr(StubServer.ERR_TOKEN, "登录已过期，请重新登录");
        }
        JsonObject w = wallet(server, account);
        switch (m) {
            case "renewDevList": {
                JsonArray a = new JsonArray();
                String imei = p.get("imei");
                List<JsonObject> devs = accountDevices(server, account);
                if (imei != null && !imei.isEmpty()) {
                    // a typed IMEI names any device, also one of another account (给其他设备续费)
                    JsonObject dv = server.device(imei);
                    if (dv != null) {
                        a.add(platDev(server, dv));
                    }
                } else {
                    int from = (int) l(p, "beginpos", 0);
                    int size = (int) l(p, "pagesize", 20);
                    for (int i = from; i < devs.size() && i < from + size; i++) {
                        a.add(platDev(server, devs.get(i)));
                    }
                }
                return rest(a);
            }
            case "renewOrder":
            case "createRenewOrder":
            case "getRenewDevOrder":
            case "renewDevOrder": {
                JsonArray items = items(p);
                if (items.size() == 0) {
                    return StubServer.restErr(10001, "请选择续费项目");
                }
                String kind = "renew";
                for (JsonElement e : items) {
                    int ft = e.getAsJsonObject().has("fee_type") ? e.getAsJsonObject().get("fee_type").getAsInt() : 1;
                    if (ft == 7 || ft == 8) {
                        kind = "combo";
                    } else if (ft > 8) {
                        kind = "fee";
                    }
                }
                JsonObject o = newOrder(server, account, kind, total(items), items);
                return rest(payData(o));
            }
            case "refreshRenewPayOrder":
            case "renewPay": {
                JsonObject o = order(server, p.get("order_id"));
                if (o == null || !o.get("account").getAsString().equals(account)) {
                    return StubServer.restErr(10003, "订单不存在");
                }
                int s = state(o);
                if (s == ORDER_TIMEOUT) {
                    return StubServer.restErr(3037, "订单已超时");
                }
                if (s == ORDER_UNPAID) {
                    return StubServer.restErr(3036, "订单未支付");
                }
                JsonObject d = new JsonObject();
                d.add("order_id", o.get("order_id"));
                d.addProperty("order_status", s);
                d.add("amount", o.get("amount"));
                JsonArray infos = new JsonArray();
                for (JsonElement e : o.getAsJsonArray("items")) {
                    JsonObject item = e.getAsJsonObject();
                    JsonObject dv = item.has("imei") ? server.device(item.get("imei").getAsString()) : null;
                    if (dv != null) {
                        JsonObject info = new JsonObject();
                        info.add("imei", dv.get("imei"));
                        info.add("user_name", dv.get("name"));
                        info.addProperty("expire_time", dv.get("plat_out_time").getAsLong() * 1000L);
                        infos.add(info);
                    }
                }
                d.add("renew_infos", infos);
                return rest(d);
            }
            case "cardLeftCount": {
                JsonObject d = new JsonObject();
                d.add("oneyear", w.get("card_oneyear"));
                d.add("lifelong", w.get("card_lifelong"));
                d.add("wireless", w.get("card_wireless"));
                return rest(d);
            }
            case "renewByCard": {
                String[] imeis = p.getOrDefault("imeis", "").split(",");
                int type = (int) l(p, "order_type", 1);
                String key = type == 1 ? "card_oneyear" : type == 2 ? "card_lifelong" : "card_wireless";
                int left = w.get(key).getAsInt();
                if (imeis.length == 0 || imeis[0].isEmpty()) {
                    return StubServer.restErr(10001, "请选择设备");
                }
                if (left < imeis.length) {
                    return StubServer.restErr(10004, "充值卡数量不足");
                }
                w.addProperty(key, left - imeis.length);
                for (String imei : imeis) {
                    JsonObject dv = server.device(imei);
                    if (dv != null) {
                        long from = Math.max(dv.get("plat_out_time").getAsLong(), StubServer.now());
                        dv.addProperty("plat_out_time", type == 2 ? 4102444800L : from + YEAR);
                    }
                }
                return rest(null);
            }
            case "queryLoginDevFeeInfo": {
                JsonObject d = new JsonObject();
                // asked with car_id: the fee of a password reset, which gives the default password
                d.addProperty("reason", p.containsKey("car_id") ? "重置登录密码需支付服务费，支付后密码恢复为初始密码"
                        : "当前账号登录设备数已达上限，开通多终端登录后可继续使用");
                d.addProperty("unit", "元");
                d.addProperty("product_amount", 1000);
                d.addProperty("default_password", DEFAULT_PASSWORD);
                JsonArray prices = new JsonArray();
                for (int[] pr : new int[][]{{30, 1000}, {365, 9900}}) {
                    JsonObject o = new JsonObject();
                    o.addProperty("days", pr[0]);
                    o.addProperty("unit", pr[0] == 30 ? "月" : "年");
                    o.addProperty("product_amount", pr[1]);
                    prices.add(o);
                }
                d.add("prices", prices);
                return rest(d);
            }
            case "setLoginDevOrder": {
                // the login of a phone (the order's own, or the account's) for days; kept until its fee is paid
                JsonObject o;
                try {
                    o = JsonParser.parseString(p.getOrDefault("order", "{}")).getAsJsonObject();
                } catch (Exception e) {
                    o = new JsonObject();
                }
                int days = o.has("days") && o.get("days").getAsInt() > 0 ? o.get("days").getAsInt() : 30;
                long amount = days >= 365 ? 9900 : 1000;
                int id = server.seq.getAndIncrement();
                JsonObject login = new JsonObject();
                login.addProperty("phone", o.has("phone") ? o.get("phone").getAsString() : server.account(account).get("phone").getAsString());
                login.addProperty("client", o.has("client") ? o.get("client").getAsString() : "android");
                login.addProperty("days", days);
                if (p.containsKey("eid")) {
                    login.addProperty("reset", true);
                }
                if (!server.state.has("login_dev_orders")) {
                    server.state.add("login_dev_orders", new JsonObject());
                }
                server.state.getAsJsonObject("login_dev_orders").add(String.valueOf(id), login);
                JsonObject d = new JsonObject();
                d.addProperty("id", id);
                d.addProperty("fee_type", 11);
                d.addProperty("total_amount", amount);
                return rest(d);
            }
            case "subUserStatus": {
                JsonArray records = new JsonArray();
                long now = StubServer.now();
                for (JsonObject dv : accountDevices(server, account)) {
                    long out = dv.get("plat_out_time").getAsLong();
                    if (out < now + 30 * 86400L) {
                        JsonObject r = new JsonObject();
                        r.add("imei", dv.get("imei"));
                        r.add("userName", dv.get("name"));
                        r.add("plateno", dv.get("number"));
                        r.addProperty("platformExpire", out);
                        r.addProperty("userExpire", out);
                        r.add("userId", dv.get("uid"));
                        r.addProperty("pay_able", true);
                        r.addProperty("wire", "4G05A".equals(dv.get("dev_type").getAsString()) ? 0 : 1);
                        r.addProperty("fee_amount", PLAT_FEE_YEAR);
                        r.addProperty("fee_type", 1);
                        r.addProperty("status", out < now ? 0 : 1);
                        records.add(r);
                    }
                }
                JsonObject d = new JsonObject();
                d.addProperty("total", records.size());
                d.add("records", records);
                d.add("subinfo", new JsonArray());
                return rest(d);
            }
            case "entChargeStat": {
                int need = 0;
                long now = StubServer.now();
                for (JsonObject dv : accountDevices(server, account)) {
                    if (dv.get("plat_out_time").getAsLong() < now) {
                        need++;
                    }
                }
                JsonObject d = new JsonObject();
                d.addProperty("need_charge_count", need);
                d.addProperty("login_able", need > 0 ? 0 : 1);
                d.addProperty("charge_grade", need > 0 ? 2 : 0);
                d.addProperty("charge_desc", need > 0 ? "您有" + need + "台设备平台服务已到期，请及时续费" : "");
                return rest(d);
            }
            case "enterpriseInfo": {
                JsonObject d = new JsonObject();
                d.addProperty("sp_name", "演示经销商");
                d.addProperty("sp_phone", "4000000000");
                return rest(d);
            }
            case "loginDevOrderList": {
                JsonObject d = new JsonObject();
                JsonArray list = new JsonArray();
                for (JsonObject[] ol : loginDevOrders(server, account)) {
                    JsonObject r = new JsonObject();
                    long begin = ol[0].get("created").getAsLong();
                    r.add("phone", ol[1].get("phone"));
                    r.add("client", ol[1].get("client"));
                    r.addProperty("begin_time", time(begin));
                    r.addProperty("end_time", time(begin + ol[1].get("days").getAsLong() * 86400));
                    r.addProperty("state_str", state(ol[0]) == ORDER_PAID ? "已支付" : "未支付");
                    list.add(r);
                }
                d.add("order_list", list);
                return rest(d);
            }
            case "validEntDevIdentList": {
                // the phones whose paid login has not ended yet
                JsonArray list = new JsonArray();
                for (JsonObject[] ol : loginDevOrders(server, account)) {
                    long end = ol[0].has("paid") ? ol[0].get("paid").getAsLong() + ol[1].get("days").getAsLong() * 86400 : 0;
                    if (end > StubServer.now()) {
                        JsonObject r = new JsonObject();
                        r.add("phone", ol[1].get("phone"));
                        r.add("dev_model", ol[1].get("client"));
                        r.addProperty("end_time", time(end));
                        list.add(r);
                    }
                }
                JsonObject d = new JsonObject();
                d.add("dev_list", list);
                d.addProperty("valid_num", list.size());
                return rest(d);
            }
            default:
                return null;
        }
    }

    /** "yyyy-MM-dd HH:mm:ss" of seconds t */
    static String time(long t) {
        return new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss", java.util.Locale.US).format(new java.util.Date(t * 1000L));
    }

    /** the account's fee orders of a login (fee type 11), each with the login that setLoginDevOrder kept */
    static List<JsonObject[]> loginDevOrders(StubServer server, String account) {
        List<JsonObject[]> list = new ArrayList<>();
        JsonObject logins = server.state.has("login_dev_orders") ? server.state.getAsJsonObject("login_dev_orders") : new JsonObject();
        for (JsonElement e : server.state.getAsJsonArray("orders")) {
            JsonObject o = e.getAsJsonObject();
            for (JsonElement i : o.getAsJsonArray("items")) {
                JsonObject item = i.getAsJsonObject();
                if (o.get("account").getAsString().equals(account) && item.has("fee_type") && item.get("fee_type").getAsInt() == 11
                        && item.has("item_id") && logins.has(item.get("item_id").getAsString())) {
                    list.add(new JsonObject[]{o, logins.getAsJsonObject(item.get("item_id").getAsString())});
                }
            }
        }
        return list;
    }

    // ---------------------------------------------------------------- /1/wallet

    JsonObject wallet(StubServer server, String account, String m, Map<String, String> p) {
        JsonObject w = wallet(server, account);
        if (w == null) {
            return StubServer.restErr(StubServer.ERR_TOKEN, "登录已过期，请重新登录");
        }
        switch (m) {
            case "getBalance": {
                JsonObject d = new JsonObject();
                d.add("balance", w.get("balance"));
                return rest(d);
            }
            case "recharge": {
                long amount = l(p, "amount", 0);
                if (amount <= 0) {
                    return StubServer.restErr(10001, "充值金额不正确");
                }
                JsonObject o = newOrder(server, account, "recharge", amount, null);
                return rest(payData(o));
            }
            case "refreshOrder": {
                JsonObject o = order(server, p.get("order_id"));
                if (o == null) {
                    return StubServer.restErr(10003, "订单不存在");
                }
                int s = state(o);
                if (s == ORDER_TIMEOUT) {
                    return StubServer.restErr(3037, "订单已超时");
                }
                JsonObject d = new JsonObject();
                d.add("order_id", o.get("order_id"));
                d.addProperty("order_status", s);
                d.add("amount", o.get("amount"));
                return rest(d);
            }
            case "latestWithdrawInfo":
                return rest(w.has("withdraw_info") ? w.get("withdraw_info") : new JsonObject());
            case "withdraw": {
                long amount = l(p, "amount", 0);
                JsonObject d = new JsonObject();
                JsonObject error = new JsonObject();
                if (amount < server.state.get("min_withdraw").getAsLong()) {
                    error.addProperty("code", 10001);
                    error.addProperty("msg", "提现金额低于最低提现金额");
                } else if (amount > w.get("balance").getAsLong()) {
                    error.addProperty("code", 10002);
                    error.addProperty("msg", "余额不足");
                } else {
                    w.addProperty("balance", w.get("balance").getAsLong() - amount);
                    JsonObject info = new JsonObject();
                    info.addProperty("user_name", p.getOrDefault("user_name", ""));
                    info.addProperty("bank_name", p.getOrDefault("bank_name", ""));
                    info.addProperty("account", p.getOrDefault("account", ""));
                    info.addProperty("tel", p.getOrDefault("tel", ""));
                    w.add("withdraw_info", info);
                    record(server, w, 1, 0, amount, "提现", server.seq.getAndIncrement());
                    error.addProperty("code", 0);
                    error.addProperty("msg", "ok");
                }
                d.add("error", error);
                return rest(d);
            }
            case "tradeRecords": {
                JsonArray all = w.getAsJsonArray("records");
                long pointer = l(p, "pointer", 0);
                int size = (int) l(p, "pagesize", 20);
                JsonArray page = new JsonArray();
                int i = all.size() - 1 - (int) pointer;
                for (; i >= 0 && page.size() < size; i--) {
                    page.add(all.get(i));
                }
                JsonObject readpos = new JsonObject();
                readpos.addProperty("pointer", pointer + page.size());
                readpos.addProperty("id", "");
                readpos.addProperty("end", i < 0);
                JsonObject d = new JsonObject();
                d.add("readpos", readpos);
                d.add("trade_records", page);
                return rest(d);
            }
            case "bindWechat": {
                // WeChat sign-in is not rebuilt: no code from it is ever valid
                return StubServer.restErr(2004, "微信授权码无效");
            }
            default:
                return null;
        }
    }

    // ---------------------------------------------------------------- /1/combo

    JsonObject combo(StubServer server, String account, String m, Map<String, String> p) {
        JsonObject w = wallet(server, account);
        if (w == null) {
            return StubServer.restErr(StubServer.ERR_TOKEN, "登录已过期，请重新登录");
        }
        switch (m) {
            case "getComboAlarmInfo": {
                JsonObject d = new JsonObject();
                d.addProperty("combo_able", 1);
                d.add("combo_infos", w.get("combos"));
                return rest(d);
            }
            case "getComboRechargeList": {
                JsonArray list = new JsonArray();
                int id = 1;
                for (int[] c : COMBOS_ON_SALE) {
                    JsonObject o = new JsonObject();
                    o.addProperty("combo_id", id++);
                    o.addProperty("type", c[0]);
                    o.addProperty("quantity", c[1]);
                    o.addProperty("price", c[2]);
                    o.addProperty("label", c[0] == COMBO_SMS ? "短信提醒" : "电话提醒");
                    list.add(o);
                }
                JsonObject d = new JsonObject();
                d.add("combo_infos", list);
                return rest(d);
            }
            case "getComboRecords": {
                // newest first, pagesize from pointer; last_pointer is where the next page starts
                JsonArray all = w.getAsJsonArray("combo_records");
                JsonArray recs = new JsonArray();
                long pointer = l(p, "pointer", 0);
                int size = (int) l(p, "pagesize", 20);
                int seen = 0;
                for (int i = all.size() - 1; i >= 0 && recs.size() < size; i--) {
                    if (all.get(i).getAsJsonObject().get("type").getAsString().equals(p.getOrDefault("type", "7")) && seen++ >= pointer) {
                        recs.add(all.get(i));
                    }
                }
                JsonObject d = new JsonObject();
                d.addProperty("last_pointer", pointer + recs.size());
                d.addProperty("num", recs.size());
                d.add("record", recs);
                return rest(d);
            }
            case "getComboRecordDetail": {
                // the kept use record of that id: what was sent (a phone reminder's spoken text), when, and the count
                JsonObject r = null;
                for (JsonElement e : w.getAsJsonArray("combo_records")) {
                    if (e.getAsJsonObject().get("id").getAsString().equals(p.get("record_id"))) {
                        r = e.getAsJsonObject();
                    }
                }
                if (r == null) {
                    return StubServer.restErr(1, "记录不存在");
                }
                boolean sms = r.get("type").getAsInt() == 7;
                JsonObject d = new JsonObject();
                d.addProperty("title", sms ? "短信提醒" : "电话提醒");
                JsonArray detail = new JsonArray();
                String[][] rows = {{sms ? "短信内容" : "播报内容", r.get("desc").getAsString()}, {"时间", r.get("time").getAsString()},
                        {"次数", (r.get("trade_type").getAsInt() == 0 ? "+" : "-") + r.get("money").getAsInt()},
                        {"剩余次数", r.get("balance").getAsString()}};
                for (String[] f : rows) {
                    JsonObject row = new JsonObject();
                    row.addProperty("field", f[0]);
                    row.addProperty("value", f[1]);
                    detail.add(row);
                }
                d.add("detail", detail);
                return rest(d);
            }
            default:
                return null;
        }
    }

    // ---------------------------------------------------------------- SIM data cards

    /** the device whose SIM is msisdn, or null */
    static JsonObject simOwner(StubServer server, String msisdn) {
        for (JsonElement e : server.state.getAsJsonArray("devices")) {
            JsonObject dv = e.getAsJsonObject();
            if (dv.has("phone") && msisdn.equals(dv.get("phone").getAsString())) {
                return dv;
            }
        }
        return null;
    }

    /** field (card_total / card_left) of SIM msisdn's month, MB; 1024 where the device keeps none, as MonitorPart reads it */
    static float cardData(StubServer server, String msisdn, String field) {
        JsonObject dv = simOwner(server, msisdn);
        return dv != null && dv.has(field) ? dv.get(field).getAsFloat() : 1024f;
    }

    JsonObject cardPool(StubServer server, String account, String m, Map<String, String> p) {
        switch (m) {
            case "wechatQueryCard": {
                String msisdn = p.getOrDefault("card_code", "");
                JsonObject card = new JsonObject();
                card.addProperty("msisdn", msisdn);
                card.addProperty("iccid", "89860" + msisdn);
                card.addProperty("isp", 1);
                card.addProperty("status", 1);
                card.addProperty("expdate", "2030-12-31");
                JsonObject product = new JsonObject();
                // the SIM's month as the device list shows it (MonitorPart's usages): total and left, MB
                float total = cardData(server, msisdn, "card_total");
                float left = cardData(server, msisdn, "card_left");
                product.addProperty("total_value", total);
                product.addProperty("cumulate_value", total - left);
                product.addProperty("left_value", left);
                JsonObject d = new JsonObject();
                d.add("card", card);
                d.add("product", product);
                return rest(d);
            }
            case "wechatQueryDataBundles": {
                JsonArray bundles = new JsonArray();
                for (int[] b : new int[][]{{1, 100, 500}, {2, 500, 2000}}) {
                    JsonObject o = new JsonObject();
                    o.addProperty("bundleid", b[0]);
                    o.addProperty("name", b[1] + "MB流量包");
                    o.addProperty("data_mb", b[1]);
                    o.addProperty("price", b[2]);
                    bundles.add(o);
                }
                JsonObject d = new JsonObject();
                d.add("bundles", bundles);
                return rest(d);
            }
            case "AppPurchaseDataBundle": {
                long price = "2".equals(p.get("bundleid")) ? 2000 : 500;
                JsonArray items = new JsonArray();
                JsonObject item = new JsonObject();
                item.addProperty("msisdn", p.getOrDefault("msisdn", ""));
                item.addProperty("data_mb", "2".equals(p.get("bundleid")) ? 500 : 100);
                item.addProperty("fee_amount", price);
                items.add(item);
                JsonObject o = newOrder(server, account == null ? "" : account, "data", price, items);
                return rest(payData(o));
            }
            default:
                return null;
        }
    }

    // ---------------------------------------------------------------- shares, binding, QR login

    /** share durations on sale: days, price in cents of a view-only device share, of one with control, of a WeChat location share */
    static final int[][] SHARE_DURATIONS = {{1, 500, 800, 300}, {7, 2000, 3000, 1000}, {30, 5000, 8000, 3000}};
    /** fee types of a device share and of a WeChat location share */
    static final int FEE_DEVICE_SHARE = 12;
    static final int FEE_LOCATION_SHARE = 13;

    /** the shares of the devices, paid or waiting for their fee */
    static JsonArray shares(StubServer server) {
        if (!server.state.has("shares")) {
            server.state.add("shares", new JsonArray());
        }
        return server.state.getAsJsonArray("shares");
    }

    /** the paid shares of kind (fee type) of device imei that have not ended */
    static List<JsonObject> paidShares(StubServer server, String imei, int kind) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : shares(server)) {
            JsonObject sh = e.getAsJsonObject();
            if (sh.get("imei").getAsString().equals(imei) && sh.get("fee_type").getAsInt() == kind && sh.has("paid")
                    && sh.get("paid").getAsLong() + sh.get("duration").getAsLong() * 86400 > StubServer.now()) {
                list.add(sh);
            }
        }
        return list;
    }

    /** a share of device imei for days, waiting for its fee: what the app pays for it (its item) */
    JsonObject newShare(StubServer server, String imei, int feeType, int days, int column, JsonObject share) {
        int price = 0;
        for (int[] d : SHARE_DURATIONS) {
            price = d[0] == days ? d[column] : price;
        }
        if (price == 0 || server.device(imei) == null) {
            return StubServer.restErr(10001, "请选择分享时长");
        }
        int id = server.seq.getAndIncrement();
        share.addProperty("id", id);
        share.addProperty("imei", imei);
        share.addProperty("fee_type", feeType);
        share.addProperty("duration", days);
        share.addProperty("url", "http://" + server.state.get("api_host").getAsString() + "/wx/share?imei=" + imei + "&id=" + id);
        shares(server).add(share);
        JsonObject d = new JsonObject();
        d.addProperty("item_id", id);
        d.addProperty("fee_type", feeType);
        d.addProperty("fee_amount", price);
        d.add("url", share.get("url"));
        return rest(d);
    }

    JsonObject share(StubServer server, String account, String m, Map<String, String> p) {
        String imei = p.getOrDefault("imei", "");
        switch (m) {
            case "getEnterpriseByPhone": {
                JsonArray users = new JsonArray();
                for (JsonElement e : server.state.getAsJsonArray("accounts")) {
                    JsonObject a = e.getAsJsonObject();
                    if (a.get("phone").getAsString().equals(p.getOrDefault("phone", "-"))) {
                        JsonObject u = new JsonObject();
                        u.add("id", a.get("customer_id"));
                        u.add("login_name", a.get("account"));
                        u.add("phone", a.get("phone"));
                        users.add(u);
                    }
                }
                JsonObject d = new JsonObject();
                d.add("user_list", users);
                return rest(d);
            }
            case "getDeviceShareDuration": {
                JsonArray view = new JsonArray();
                JsonArray control = new JsonArray();
                for (int[] du : SHARE_DURATIONS) {
                    for (JsonArray list : new JsonArray[]{view, control}) {
                        JsonObject o = new JsonObject();
                        o.addProperty("duration", du[0]);
                        o.addProperty("duration_desc", du[0] + "天");
                        o.addProperty("price", list == view ? du[1] : du[2]);
                        list.add(o);
                    }
                }
                JsonObject d = new JsonObject();
                d.addProperty("descrption", "共享后对方账号可查看设备位置，开启控制后可下发指令");
                d.add("view_duration_list", view);
                d.add("control_duration_list", control);
                return rest(d);
            }
            case "createDeviceShare": {
                JsonObject target = null;
                for (JsonElement e : server.state.getAsJsonArray("accounts")) {
                    if (e.getAsJsonObject().get("customer_id").getAsString().equals(p.getOrDefault("target_id", ""))) {
                        target = e.getAsJsonObject();
                    }
                }
                if (target == null) {
                    return StubServer.restErr(10001, "共享账号不存在");
                }
                JsonObject share = new JsonObject();
                share.add("target_eid", target.get("customer_id"));
                share.add("target_login_name", target.get("account"));
                share.add("target_name", target.get("name"));
                share.addProperty("target_phone", p.getOrDefault("target_phone", ""));
                share.addProperty("permission_level", (int) l(p, "control", 1));
                boolean control = l(p, "control", 1) == 2;
                return newShare(server, imei, FEE_DEVICE_SHARE, (int) l(p, "duration", 0), control ? 2 : 1, share);
            }
            case "getWeixinShared":
                return newShare(server, imei, FEE_LOCATION_SHARE, (int) l(p, "duration", 0), 3, new JsonObject());
            case "getWeixinSharedDuration": {
                JsonArray durations = new JsonArray();
                for (int[] du : SHARE_DURATIONS) {
                    JsonObject o = new JsonObject();
                    o.addProperty("duration", du[0]);
                    o.addProperty("text", du[0] + "天");
                    o.addProperty("price", du[3]);
                    durations.add(o);
                }
                JsonArray orders = new JsonArray();
                for (JsonObject sh : paidShares(server, imei, FEE_LOCATION_SHARE)) {
                    JsonObject o = new JsonObject();
                    o.add("duration", sh.get("duration"));
                    o.add("url", sh.get("url"));
                    orders.add(o);
                }
                JsonObject d = new JsonObject();
                d.addProperty("descrption", "通过微信把设备的实时位置分享给好友，到期后链接失效");
                d.add("duration_list", durations);
                d.add("order_list", orders);
                return rest(d);
            }
            case "queryDeviceShare": {
                JsonArray infos = new JsonArray();
                for (JsonObject sh : paidShares(server, imei, FEE_DEVICE_SHARE)) {
                    JsonObject o = sh.deepCopy();
                    o.addProperty("status", 1);
                    o.addProperty("create_time", time(sh.get("paid").getAsLong()));
                    o.addProperty("expire_time", time(sh.get("paid").getAsLong() + sh.get("duration").getAsLong() * 86400));
                    infos.add(o);
                }
                JsonObject d = new JsonObject();
                d.add("infos", infos);
                d.addProperty("total_num", infos.size());
                return rest(d);
            }
            case "revokeDeviceShare": {
                JsonArray all = shares(server);
                for (int i = all.size() - 1; i >= 0; i--) {
                    if (all.get(i).getAsJsonObject().get("id").getAsString().equals(p.getOrDefault("id", ""))) {
                        all.remove(i);
                    }
                }
                return rest(null);
            }
            default:
                return null;
        }
    }

    JsonObject devices(StubServer server, String account, String m, Map<String, String> p) {
        if ("bind".equals(m)) {
            JsonObject dv = server.device(p.getOrDefault("imei", ""));
            if (dv == null) {
                return StubServer.restErr(20035, "设备不存在");
            }
            if (account != null && !dv.get("account").getAsString().equals(account)) {
                return StubServer.restErr(20036, "设备已被其他账号绑定");
            }
            JsonObject d = new JsonObject();
            d.add("userId", dv.get("uid"));
            d.addProperty("fee_amount", PLAT_FEE_YEAR);
            d.addProperty("fee_type", 1);
            return rest(d);
        }
        // the kept transfers of devices from the user (src_uid, the out tab) or to the user (tag_uid, the in tab)
        JsonArray infos = new JsonArray();
        for (JsonElement e : server.state.getAsJsonArray("sells")) {
            JsonObject s = e.getAsJsonObject();
            if (isUser(server, s.get("src").getAsString(), p.get("src_uid")) || isUser(server, s.get("tag").getAsString(), p.get("tag_uid"))) {
                JsonObject r = new JsonObject();
                r.add("imei", s.get("imei"));
                r.addProperty("create_time", time(s.get("time").getAsLong()));
                r.add("sell_type", s.get("sell_type"));
                r.add("src_login_name", s.get("src"));
                r.add("tag_login_name", s.get("tag"));
                r.add("operator", s.get("operator"));
                infos.add(r);
            }
        }
        JsonObject d = new JsonObject();
        d.add("infos", infos);
        return rest(d);
    }

    /** whether uid (the app's user id, empty for none) is the account named */
    static boolean isUser(StubServer server, String account, String uid) {
        JsonObject a = server.account(account);
        return a != null && uid != null && uid.equals(a.get("customer_id").getAsString());
    }

    /** a web console's login code lives this many seconds */
    static final long QR_TTL = 120;

    /**
     * The web console's QR login: the console asks for a code (create) and shows it as the text
     * "http://host/qrlogin?QRCode_key=K&group=G"; the app that scans it sends the code with its own
     * account and password digest (login), gets a one-time smdltk, then confirms or cancels (confirm).
     * An account whose login-device fee is due is refused with 30009.
     */
    JsonObject qrLogin(StubServer server, String account, String m, Map<String, String> p) {
        if (!server.state.has("qr_codes")) {
            server.state.add("qr_codes", new JsonObject());
        }
        JsonObject codes = server.state.getAsJsonObject("qr_codes");
        if ("create".equals(m)) {
            String key = "qr" + server.seq.getAndIncrement() + Long.toHexString(System.nanoTime() & 0xffffff);
            JsonObject c = new JsonObject();
            c.addProperty("group", p.getOrDefault("group", "1"));
            c.addProperty("created", StubServer.now());
            c.addProperty("state", "new");
            codes.add(key, c);
            JsonObject d = new JsonObject();
            d.addProperty("QRCode_key", key);
            d.add("group", c.get("group"));
            d.addProperty("expire", QR_TTL);
            d.addProperty("url", "http://" + server.state.get("api_host").getAsString() + "/qrlogin?QRCode_key=" + key
                    + "&group=" + c.get("group").getAsString());
            return rest(d);
        }
        if (!"login".equals(m) && !"confirm".equals(m)) {
            return null;
        }
        if (account == null || !account.equals(p.get("account"))) {
            return StubServer.restErr(StubServer.ERR_TOKEN, "登录已过期，请重新登录");
        }
        JsonObject c = codes.has(p.getOrDefault("qrcode", "")) ? codes.getAsJsonObject(p.get("qrcode")) : null;
        if (c == null || !c.get("group").getAsString().equals(p.get("group"))
                || StubServer.now() - c.get("created").getAsLong() > QR_TTL) {
            return StubServer.restErr(30001, "二维码已失效");
        }
        JsonObject a = server.account(account);
        if ("login".equals(m)) {
            // the password is sent as md5(md5(password) + time), time being the request's own
            String digest = md5(md5(a.get("password").getAsString()) + p.getOrDefault("time", ""));
            if (!digest.equals(p.get("password"))) {
                return StubServer.restErr(StubServer.ERR_LOGIN, "用户名或密码错误");
            }
            if (a.has("need_recharge_login") && a.get("need_recharge_login").getAsInt() == 1) {
                return StubServer.restErr(30009, "登录设备需缴费");
            }
            if (!"new".equals(c.get("state").getAsString())) {
                return StubServer.restErr(30001, "二维码已失效");
            }
            c.addProperty("state", "scanned");
            c.addProperty("account", account);
            c.addProperty("smdltk", "sm" + server.seq.getAndIncrement() + "-" + Integer.toHexString(account.hashCode()));
            JsonObject d = new JsonObject();
            d.addProperty("account", account);
            d.add("smdltk", c.get("smdltk"));
            return rest(d);
        }
        if (!"scanned".equals(c.get("state").getAsString()) || !c.get("smdltk").getAsString().equals(p.get("smdltk"))) {
            return StubServer.restErr(30001, "二维码已失效");
        }
        // 1: the web console is logged in as the account; 0: the scan is cancelled and the code spent
        c.addProperty("state", "1".equals(p.get("action")) ? "confirmed" : "cancelled");
        return rest(null);
    }

    /** lower-case hex MD5, as the app's HashUtils digests the QR login password */
    static String md5(String text) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : java.security.MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"))) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    JsonObject entList(StubServer server, String account) {
        JsonObject d = new JsonObject();
        JsonArray list = new JsonArray();
        if (account != null) {
            JsonObject a = server.account(account);
            JsonObject e = new JsonObject();
            e.add("eid", a.get("customer_id"));
            e.add("login_name", a.get("account"));
            list.add(e);
        }
        d.add("eid_list", list);
        d.addProperty("message", "请选择设备绑定的账号");
        return rest(d);
    }
}
