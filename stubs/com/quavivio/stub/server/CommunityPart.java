/*
 * Stand-in for the backend's community side (not rebuilt): boards, topics (as StubServer's addTopic
 * keeps them in state "topics"), replies, praise, profiles and the phone bound to them (SMS codes kept as
 * AccountPart keeps them), comment notices, uploaded pictures,
 * community events and red packets. A StubServer.Part: it answers from the server's state (seed.json
 * plus what it adds below) and the request.
 */
package com.quavivio.stub.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CommunityPart implements StubServer.Part {
    static final int ERR_NOT_FOUND = 3010;
    static final int ERR_EMPTY = 3011;
    static final int ERR_AUTHORITY = 3012;
    /** the one city of the community here: its boards' citycode and each member's querycity (the city whose boards they read) */
    static final String CITY = "110100";

    /** the account of the community request seen last (topics posted by addTopic carry no poster) */
    String lastAccount;
    private final java.security.SecureRandom random = new java.security.SecureRandom();

    @Override
    public JsonObject answer(StubServer server, String account, String call, Map<String, String> p) {
        seed(server);
        if (account == null) {
            account = accountOfTicket(server, p.get("ticket"));
        }
        if (account != null) {
            lastAccount = account;
        }
        String method = p.getOrDefault("method", "");
        if (call.equals("/community")) {
            if (account == null) {
                return StubServer.restErr(StubServer.ERR_TOKEN, "登录已过期，请重新登录");
            }
            switch (method) {
                case "getSectionList":
                    return rest(sections(server));
                case "getSectionInfo":
                    return section(server, p.get("section_id"));
                case "getSectionTopics":
                    return rest(topics(server, account, p.get("section_id"), null, p.get("id"), size(p, 20)));
                case "getUserTopics":
                    return rest(topics(server, account, null, uid(server, account, p.get("uid")), p.get("id"), size(p, 20)));
                case "getTopicDetail":
                    return topicDetail(server, account, p.get("topic_id"));
                case "getReplies":
                    return rest(replies(server, account, p.get("topic_id"), p.get("pointer")));
                case "postReply":
                    return postReply(server, account, p);
                case "deleteTopicOrReply":
                    return delete(server, account, p);
                case "praise":
                    return praise(server, account, p.get("id"), p.get("praise_flag"));
                case "getUserInfo":
                    return userInfo(server, account, p.get("uid"));
                case "updateUserInfo":
                    updateProfile(server, account, p);
                    return rest(null);
                case "getActivityCategories":
                    return rest(server.state.getAsJsonArray("community_act_categories"));
                case "getActivityList":
                    return rest(acts(server, toInt(p.get("category"), 0), p.get("pointer"), size(p, 15)));
                case "getActivityDetail":
                    return actDetail(server, account, toInt(p.get("id"), 0));
                case "registerActivity":
                    return registerAct(server, account, p);
                case "getActivityOrder":
                    return actOrder(server, account, Long.parseLong(p.getOrDefault("order_id", "0")));
                default:
                    return null;
            }
        }
        if (call.equals("/upload") && method.equals("uploadImage")) {
            return rest(image(server, p));
        }
        switch (call) {
            case "uploadPicture":
            case "2559":
                return StubServer.ok(image(server, p));
            case "2557":
                return StubServer.ok(sections(server));
            case "2537": {
                // the app sends its ticket inside "parms"
                Map<String, String> fields = decoded(parms(p.get("parms")));
                if (account == null) {
                    account = accountOfTicket(server, fields.remove("ticket"));
                }
                if (account == null) {
                    return StubServer.err(StubServer.ERR_TOKEN, "登录已过期，请重新登录");
                }
                updateProfile(server, account, fields);
                return StubServer.ok(null);
            }
            case "2584": {
                // the code a real server texts for binding the community user's phone (AccountPart.textedCode reads it)
                String phone = p.get("phone");
                if (!AccountPart.isPhone(phone)) {
                    return StubServer.err(AccountPart.ERR_PARAM, "请输入有效的手机号！");
                }
                AccountPart.captchas(server).addProperty(phone, String.valueOf(100000 + random.nextInt(900000)));
                return StubServer.ok(null);
            }
            case "2585":
            case "2586":
                return account == null ? StubServer.err(StubServer.ERR_TOKEN, "登录已过期，请重新登录")
                        : bindPhone(server, account, p.get("phone"), p.get("code"), "2586".equals(call) || "true".equals(p.get("replace")));
            case "2536":
                return account == null ? StubServer.err(StubServer.ERR_TOKEN, "登录已过期，请重新登录")
                        : StubServer.ok(commentCount(server, account));
            case "2541":
                return account == null ? StubServer.err(StubServer.ERR_TOKEN, "登录已过期，请重新登录")
                        : StubServer.ok(comments(server, account));
            case "2538":
                return StubServer.ok(null);
            case "2609":
                return account == null ? StubServer.err(StubServer.ERR_TOKEN, "登录已过期，请重新登录")
                        : StubServer.ok(mySignups(server, account, p.get("pointer")));
            case "2564":
                return account == null && accountOfTicket(server, p.get("ticket")) == null
                        ? StubServer.err(StubServer.ERR_TOKEN, "登录已过期，请重新登录") : payActOrder(server, p);
            case "payNotify": {
                JsonObject paid = redPacketPaid(server, p.get("trade_no"));
                return paid != null ? paid : actOrderPaid(server, p.get("trade_no"));
            }
            case "orderStatus":
            case "2606":
                return actOrderStatus(server, toLong(p.get("order_id")));
            case "requestRedPacket":
            case "2592": {
                if (account == null) {
                    return StubServer.err(StubServer.ERR_TOKEN, "登录已过期，请重新登录");
                }
                JsonObject rp = redPacket(server, p.get("redpacket_id"));
                if (rp == null || !rp.get("paid").getAsBoolean()) {
                    return StubServer.err(ERR_NOT_FOUND, "红包不存在");
                }
                int from = toInt(p.containsKey("pointer") ? p.get("pointer") : p.get("readpos"), 0);
                return StubServer.ok(redPacketJson(server, account, rp, from,
                        toInt(p.containsKey("limit") ? p.get("limit") : p.get("size"), 15)));
            }
            case "2590":
                return account == null ? StubServer.err(StubServer.ERR_TOKEN, "登录已过期，请重新登录")
                        : openRedPacket(server, account, p.get("redpacket_id"));
            case "2588":
                return account == null ? StubServer.err(StubServer.ERR_TOKEN, "登录已过期，请重新登录")
                        : createRedPacket(server, account, parms(p.get("info")));
            default:
                return null;
        }
    }

    // ---------------------------------------------------------------- seed

    void seed(StubServer server) {
        JsonObject st = server.state;
        if (st.has("community_sections")) {
            return;
        }
        JsonArray sections = new JsonArray();
        sections.add(section("1", "车友闲聊", "聊聊用车生活的点点滴滴"));
        sections.add(section("2", "用车技巧", "保养、驾驶和省油心得"));
        sections.add(section("3", "失物招领", "丢了东西、捡到东西都可以发在这里"));
        st.add("community_sections", sections);
        st.add("community_replies", new JsonArray());
        st.add("community_praises", new JsonObject());
        st.add("community_praise_times", new JsonObject());
        st.add("community_profiles", new JsonObject());
        JsonArray categories = new JsonArray();
        String[] names = {"全部", "自驾游", "车友聚会", "公益"};
        for (int i = 0; i < names.length; i++) {
            JsonObject c = new JsonObject();
            c.addProperty("id", i);
            c.addProperty("name", names[i]);
            categories.add(c);
        }
        st.add("community_act_categories", categories);
        JsonArray acts = new JsonArray();
        acts.add(act(1, 1, "周末环湖自驾", "北京市密云区", 3, 7));
        acts.add(act(2, 2, "车友春季聚会", "北京市朝阳区", 3, 3));
        acts.add(act(3, 3, "爱心送考", "北京市海淀区", 5, 14));
        st.add("community_acts", acts);
        st.add("community_act_signups", new JsonArray());
        if (!st.has("topics")) {
            st.add("topics", new JsonArray());
        }
        for (JsonElement e : st.getAsJsonArray("topics")) {
            JsonObject t = e.getAsJsonObject();
            if (!t.has("create_time")) {
                t.addProperty("create_time", StubServer.now() - 3600);
            }
        }
    }

    static JsonObject act(int id, int category, String title, String address, int status, int days) {
        JsonObject a = new JsonObject();
        a.addProperty("id", id);
        a.addProperty("category", category);
        a.addProperty("title", title);
        a.addProperty("address", address);
        a.addProperty("status", status);
        a.addProperty("opentime", StubServer.now() + days * 86400L);
        a.addProperty("applynum", 0);
        a.addProperty("img", "");
        return a;
    }

    /** the events of a category (0 = all), in order; a pointer past the first page gives none */
    JsonObject acts(StubServer server, int category, String pointer, int size) {
        JsonArray list = new JsonArray();
        boolean firstPage = pointer == null || pointer.isEmpty() || pointer.equals("0") || pointer.equals("0.0");
        if (firstPage) {
            for (JsonElement e : server.state.getAsJsonArray("community_acts")) {
                JsonObject a = e.getAsJsonObject();
                if ((category == 0 || a.get("category").getAsInt() == category) && list.size() < size) {
                    list.add(a);
                }
            }
        }
        JsonObject data = new JsonObject();
        data.add("activityList", list);
        JsonObject readpos = readpos(true);
        readpos.addProperty("pointer", list.size());
        data.add("readpos", readpos);
        return data;
    }

    JsonObject act(StubServer server, int id) {
        for (JsonElement e : server.state.getAsJsonArray("community_acts")) {
            if (e.getAsJsonObject().get("id").getAsInt() == id) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    JsonObject signup(StubServer server, String account, int actId) {
        for (JsonElement e : server.state.getAsJsonArray("community_act_signups")) {
            JsonObject s = e.getAsJsonObject();
            if (s.get("activity_id").getAsInt() == actId && s.get("account").getAsString().equals(account)) {
                return s;
            }
        }
        return null;
    }

    /** event 1 costs 50 yuan and asks name and phone; event 2 is free with its own form; 3 takes pre-sign-up */
    JsonObject actDetail(StubServer server, String account, int id) {
        JsonObject a = act(server, id);
        if (a == null) {
            return StubServer.restErr(ERR_NOT_FOUND, "活动不存在");
        }
        JsonObject d = new JsonObject();
        d.addProperty("id", id);
        d.addProperty("title", a.get("title").getAsString());
        d.addProperty("opentime", a.get("opentime").getAsLong());
        d.addProperty("status", a.get("status").getAsInt());
        // preapply: this user pre-signed up (and signs up with one tap once it opens); signed: signed up
        JsonObject mine = account == null ? null : signup(server, account, id);
        d.addProperty("preapply", mine != null && mine.get("pre").getAsBoolean() ? 1 : 0);
        int signups = 0;
        for (JsonElement e : server.state.getAsJsonArray("community_act_signups")) {
            signups += e.getAsJsonObject().get("activity_id").getAsInt() == id ? 1 : 0;
        }
        d.addProperty("preapplynum", signups);
        d.addProperty("signed", mine != null && !mine.get("pre").getAsBoolean() ? 1 : 0);
        JsonObject price = new JsonObject();
        price.addProperty("type", id == 1 ? 1 : 3);
        price.addProperty("fixed_price", id == 1 ? 5000 : 0);
        d.add("price", price);
        JsonArray blocks = new JsonArray();
        JsonObject text = new JsonObject();
        text.addProperty("type", 1);
        text.addProperty("content", a.get("title").getAsString() + "，地点：" + a.get("address").getAsString());
        blocks.add(text);
        JsonObject contents = new JsonObject();
        contents.add("list", blocks);
        d.add("contents", contents);
        JsonArray display = new JsonArray();
        if (id == 2) {
            JsonObject name = new JsonObject();
            name.addProperty("key", "name");
            name.addProperty("name", "姓名");
            name.addProperty("type", 1);
            name.addProperty("required", 1);
            display.add(name);
            JsonObject seats = new JsonObject();
            seats.addProperty("key", "seats");
            seats.addProperty("name", "空余座位");
            seats.addProperty("type", 2);
            JsonArray options = new JsonArray();
            for (int i = 0; i < 4; i++) {
                JsonObject o = new JsonObject();
                o.addProperty("id", i);
                o.addProperty("name", i + "个");
                options.add(o);
            }
            seats.add("options", options);
            display.add(seats);
        }
        d.add("display", display);
        JsonObject share = new JsonObject();
        share.addProperty("title", a.get("title").getAsString());
        share.addProperty("description", a.get("address").getAsString());
        share.addProperty("url", "http://" + server.state.get("api_host").getAsString() + "/wx/act.html?id=" + id);
        d.add("share", share);
        return rest(d);
    }

    /** the events the user signed up for (one page) */
    JsonObject mySignups(StubServer server, String account, String pointer) {
        JsonArray list = new JsonArray();
        boolean firstPage = pointer == null || pointer.isEmpty() || pointer.equals("0") || pointer.equals("0.0");
        for (JsonElement e : server.state.getAsJsonArray("community_act_signups")) {
            JsonObject s = e.getAsJsonObject();
            if (!firstPage || !s.get("account").getAsString().equals(account)) {
                continue;
            }
            JsonObject a = act(server, s.get("activity_id").getAsInt());
            JsonObject m = new JsonObject();
            m.addProperty("id", a.get("id").getAsInt());
            m.addProperty("title", a.get("title").getAsString());
            m.addProperty("pic", a.get("img").getAsString());
            m.addProperty("location", a.get("address").getAsString());
            m.addProperty("begtime", a.get("opentime").getAsLong());
            m.addProperty("endtime", a.get("opentime").getAsLong() + 86400);
            // 0 waits for its fee, 1 is signed up
            m.addProperty("general_status", s.get("order_id").getAsLong() > 0 && s.get("status").getAsInt() == 0 ? 0 : 1);
            JsonObject price = new JsonObject();
            price.addProperty("type", s.has("total_fee") ? 1 : 3);
            price.addProperty("fixed_price", s.has("total_fee") ? s.get("total_fee").getAsInt() : 0);
            m.add("price", price);
            JsonObject pay = new JsonObject();
            pay.addProperty("order_id", s.get("order_id").getAsLong());
            pay.addProperty("pay_order_create_time", s.has("created") ? s.get("created").getAsLong() : StubServer.now());
            pay.addProperty("total_fee", s.has("total_fee") ? s.get("total_fee").getAsInt() : 0);
            m.add("pay", pay);
            list.add(m);
        }
        JsonObject data = new JsonObject();
        data.add("activity", list);
        data.add("readpos", readpos(true));
        return data;
    }

    /** a sign-up; a priced event gets an unpaid order, payable for 30 minutes */
    JsonObject registerAct(StubServer server, String account, Map<String, String> p) {
        int id = toInt(p.get("id"), 0);
        JsonObject a = act(server, id);
        if (a == null) {
            return StubServer.restErr(ERR_NOT_FOUND, "活动不存在");
        }
        JsonObject s = signup(server, account, id);
        boolean pre = "3".equals(p.get("type"));
        // type 3 pre-signs up; type 1 signs up one who pre-signed up; type 0 signs up with the form
        if (s != null && (pre || !s.get("pre").getAsBoolean())) {
            return StubServer.restErr(ERR_AUTHORITY, "您已报名");
        }
        if (s == null) {
            s = new JsonObject();
            s.addProperty("activity_id", id);
            s.addProperty("account", account);
            s.addProperty("name", p.getOrDefault("name", ""));
            s.addProperty("phone", p.getOrDefault("phone", ""));
            server.state.getAsJsonArray("community_act_signups").add(s);
        }
        s.addProperty("pre", pre);
        long orderId = 0;
        if (id == 1 && !pre) {
            orderId = 80000 + server.seq.getAndIncrement();
            s.addProperty("total_fee", 5000);
            s.addProperty("status", 0);
            s.addProperty("created", StubServer.now());
        }
        s.addProperty("order_id", orderId);
        JsonObject data = new JsonObject();
        data.addProperty("order_id", orderId);
        return rest(data);
    }

    JsonObject actOrder(StubServer server, String account, long orderId) {
        for (JsonElement e : server.state.getAsJsonArray("community_act_signups")) {
            JsonObject s = e.getAsJsonObject();
            if (s.get("order_id").getAsLong() == orderId && orderId > 0 && s.get("account").getAsString().equals(account)) {
                JsonObject o = new JsonObject();
                o.addProperty("order_id", orderId);
                o.addProperty("activity_id", s.get("activity_id").getAsInt());
                o.addProperty("title", act(server, s.get("activity_id").getAsInt()).get("title").getAsString());
                o.addProperty("name", str(s, "name"));
                o.addProperty("phone", str(s, "phone"));
                o.addProperty("total_fee", s.get("total_fee").getAsInt());
                o.addProperty("status", s.get("status").getAsInt());
                o.addProperty("remain_time", Math.max(0, s.get("created").getAsLong() + 1800 - StubServer.now()));
                return rest(o);
            }
        }
        return StubServer.restErr(ERR_NOT_FOUND, "订单不存在");
    }

    /** the sign-up whose event order this is (null when it is none) */
    JsonObject actOrder(StubServer server, long orderId) {
        for (JsonElement e : server.state.getAsJsonArray("community_act_signups")) {
            if (orderId > 0 && e.getAsJsonObject().get("order_id").getAsLong() == orderId) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** the billing notice of an event order (trade "prepay" + order id): the order is paid */
    JsonObject actOrderPaid(StubServer server, String tradeNo) {
        JsonObject s = tradeNo == null || !tradeNo.startsWith("prepay") ? null : actOrder(server, toLong(tradeNo.substring(6)));
        if (s == null) {
            return null;
        }
        s.addProperty("status", 1);
        return StubServer.ok(null);
    }

    /** an event order's state as the pay result screen reads it: 3 paid, 2 unpaid (null when it is no event order) */
    JsonObject actOrderStatus(StubServer server, long orderId) {
        JsonObject s = actOrder(server, orderId);
        if (s == null) {
            return null;
        }
        JsonObject d = new JsonObject();
        d.addProperty("order_id", orderId);
        d.addProperty("order_status", s.get("status").getAsInt() == 1 ? 3 : 2);
        d.add("total_fee", s.get("total_fee"));
        return StubServer.ok(d);
    }

    /** the WeChat pay request of an event order (the payment itself answers unpaid unless a test pays it) */
    JsonObject payActOrder(StubServer server, Map<String, String> p) {
        long orderId = Long.parseLong(p.getOrDefault("order_id", "0"));
        for (JsonElement e : server.state.getAsJsonArray("community_act_signups")) {
            JsonObject s = e.getAsJsonObject();
            if (s.get("order_id").getAsLong() == orderId && orderId > 0) {
                JsonObject wx = new JsonObject();
                wx.addProperty("appid", "wx-stub");
                wx.addProperty("partnerid", "stub");
                wx.addProperty("prepayid", "prepay" + orderId);
                wx.addProperty("package", "Sign=WXPay");
                wx.addProperty("noncestr", "n" + server.seq.getAndIncrement());
                wx.addProperty("timestamp", String.valueOf(StubServer.now()));
                // The sign is the fixed text "stub", the appid and partnerid are fixed, and the
                // prepayid is built from the order id. In WeChat Pay, the prepayid is issued by
                // WeChat's unified order API, and the sign is computed over the other fields with
                // the merchant's key.
                wx.addProperty("sign", "stub");
                JsonObject data = new JsonObject();
                data.add("wxpay", wx);
                data.addProperty("order_id", orderId);
                return StubServer.ok(data);
            }
        }
        return StubServer.err(ERR_NOT_FOUND, "订单不存在");
    }

    /** a new red packet (unpaid until the billing stand-in pays it) and the WeChat pay request for it */
    JsonObject createRedPacket(StubServer server, String account, Map<String, String> info) {
        double amount;
        int count;
        try {
            amount = Double.parseDouble(info.getOrDefault("total_amount", "0"));
            count = Integer.parseInt(info.getOrDefault("total_count", "0"));
        } catch (NumberFormatException e) {
            amount = 0;
            count = 0;
        }
        if (amount <= 0 || count <= 0) {
            return StubServer.err(ERR_EMPTY, "请输入红包金额和个数");
        }
        if (!server.state.has("community_redpackets")) {
            server.state.add("community_redpackets", new JsonArray());
        }
        String id = "rp" + server.seq.getAndIncrement();
        JsonObject rp = new JsonObject();
        rp.addProperty("redpacket_id", id);
        rp.addProperty("account", account);
        rp.addProperty("uid", uidOf(server, account));
        rp.addProperty("name", server.account(account).get("name").getAsString());
        rp.addProperty("img", "");
        rp.addProperty("status", 0);
        rp.addProperty("packet_type", 1);
        rp.addProperty("packet_num", count);
        rp.addProperty("total_amount", amount);
        rp.addProperty("alloc_num", 0);
        rp.addProperty("allocated", 0);
        rp.addProperty("community", 1);
        rp.addProperty("hello_words", info.getOrDefault("wish", ""));
        rp.addProperty("package_id", info.getOrDefault("package_id", ""));
        // where it can be opened: within alloc_range meters of its spot (extend_item), or anywhere for 0
        rp.addProperty("alloc_range", toInt(info.get("alloc_range"), 0));
        if (info.containsKey("extend_item")) {
            rp.add("extend_item", JsonParser.parseString(info.get("extend_item")));
        }
        rp.addProperty("paid", false);
        rp.add("alloc_infos", new JsonArray());
        server.state.getAsJsonArray("community_redpackets").add(rp);
        JsonObject wx = new JsonObject();
        wx.addProperty("appid", "wx-stub");
        wx.addProperty("partnerid", "stub");
        wx.addProperty("prepayid", "prepay_" + id);
        wx.addProperty("package", "Sign=WXPay");
        wx.addProperty("noncestr", "n" + server.seq.getAndIncrement());
        wx.addProperty("timestamp", String.valueOf(StubServer.now()));
        // As with event orders, the prepayid here is "prepay_" plus the packet id and the sign is
        // fixed. WeChat Pay instead issues the prepayid itself and requires a sign computed over
        // the fields with the merchant's key.
        wx.addProperty("sign", "stub");
        JsonObject data = rp.deepCopy();
        data.remove("account");
        data.add("wxpay", wx);
        return StubServer.ok(data);
    }

    JsonObject redPacket(StubServer server, String id) {
        if (id == null || id.isEmpty() || !server.state.has("community_redpackets")) {
            return null;
        }
        for (JsonElement e : server.state.getAsJsonArray("community_redpackets")) {
            if (e.getAsJsonObject().get("redpacket_id").getAsString().equals(id)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** the billing stand-in paid a red packet's WeChat trade ("prepay_" + its id): it can be opened; other trades are not this part's */
    JsonObject redPacketPaid(StubServer server, String tradeNo) {
        JsonObject rp = tradeNo == null ? null : redPacket(server, tradeNo.replace("prepay_", ""));
        if (rp == null) {
            return null;
        }
        if (!rp.get("paid").getAsBoolean()) {
            rp.addProperty("paid", true);
            rp.addProperty("status", RP_SENT);
        }
        return StubServer.ok(null);
    }

    /** red packet states as RedPacketDialog reads them: sent (can be opened), all taken */
    static final int RP_SENT = 2;
    static final int RP_CLEAR = 4;

    JsonObject allocOf(JsonObject rp, String uid) {
        if (!rp.has("alloc_infos")) {
            rp.add("alloc_infos", new JsonArray());
        }
        for (JsonElement e : rp.getAsJsonArray("alloc_infos")) {
            if (e.getAsJsonObject().get("uid").getAsString().equals(uid)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /**
     * The packet as the user sees it: allocated = 1 once the user has a share, allocations from
     * "from" (count of them), the read position after them. Packets have no range here: in range.
     */
    JsonObject redPacketJson(StubServer server, String account, JsonObject rp, int from, int count) {
        JsonObject j = rp.deepCopy();
        j.remove("account");
        j.remove("paid");
        j.remove("alloc_infos");
        j.addProperty("in_range", 1);
        j.addProperty("allocated", account != null && allocOf(rp, uidOf(server, account)) != null ? 1 : 0);
        JsonArray all = rp.getAsJsonArray("alloc_infos");
        JsonArray page = new JsonArray();
        for (int i = Math.max(from, 0); i < all.size() && page.size() < count; i++) {
            page.add(all.get(i));
        }
        j.add("alloc_infos", page);
        JsonObject readpos = readpos(from + page.size() >= all.size());
        readpos.addProperty("pointer", from + page.size());
        j.add("readpos", readpos);
        return j;
    }

    /**
     * The user opens a sent packet: a share of what is left (the amount split evenly, in fen; the
     * last share takes the rest) goes to the user's wallet. A user gets one share; an empty packet
     * gives none (all taken).
     */
    JsonObject openRedPacket(StubServer server, String account, String id) {
        JsonObject rp = redPacket(server, id);
        if (rp == null || !rp.get("paid").getAsBoolean()) {
            return StubServer.err(ERR_NOT_FOUND, "红包不存在");
        }
        String uid = uidOf(server, account);
        if (allocOf(rp, uid) == null && rp.get("alloc_num").getAsInt() < rp.get("packet_num").getAsInt()) {
            long total = Math.round(rp.get("total_amount").getAsDouble() * 100);
            int num = rp.get("packet_num").getAsInt();
            int taken = rp.get("alloc_num").getAsInt();
            long amount = taken == num - 1 ? total - (total / num) * (num - 1) : total / num;
            JsonObject alloc = new JsonObject();
            alloc.addProperty("uid", uid);
            alloc.addProperty("name", userJson(server, account, uid).get("name").getAsString());
            alloc.addProperty("img", "");
            alloc.addProperty("amount", amount);
            alloc.addProperty("time", StubServer.now());
            rp.getAsJsonArray("alloc_infos").add(alloc);
            rp.addProperty("alloc_num", taken + 1);
            if (taken + 1 == num) {
                rp.addProperty("status", RP_CLEAR);
            }
            for (StubServer.Part part : server.parts) {
                if (part instanceof PaymentPart) {
                    ((PaymentPart) part).seed(server); // the wallets
                }
            }
            JsonObject wallets = server.state.getAsJsonObject("wallets");
            if (wallets != null && wallets.has(account)) {
                PaymentPart.record(server, wallets.getAsJsonObject(account), 0, 1, amount,
                        "红包-来自" + rp.get("name").getAsString(), server.seq.getAndIncrement());
                JsonObject w = wallets.getAsJsonObject(account);
                w.addProperty("balance", w.get("balance").getAsLong() + amount);
            }
        }
        return StubServer.ok(redPacketJson(server, account, rp, 0, 15));
    }

    static JsonObject section(String id, String name, String desc) {
        JsonObject s = new JsonObject();
        s.addProperty("id", id);
        s.addProperty("name", name);
        s.addProperty("desc", desc);
        s.addProperty("citycode", CITY);
        s.addProperty("img", "");
        return s;
    }

    // ---------------------------------------------------------------- boards and topics

    JsonObject sections(StubServer server) {
        JsonArray list = new JsonArray();
        for (JsonElement e : server.state.getAsJsonArray("community_sections")) {
            list.add(sectionJson(server, e.getAsJsonObject().get("id").getAsString()));
        }
        JsonObject data = new JsonObject();
        data.add("sections", list);
        data.add("readpos", readpos(true));
        return data;
    }

    JsonObject sectionJson(StubServer server, String id) {
        for (JsonElement e : server.state.getAsJsonArray("community_sections")) {
            JsonObject s = e.getAsJsonObject();
            if (s.get("id").getAsString().equals(id)) {
                JsonObject r = s.deepCopy();
                int count = 0;
                for (JsonElement t : server.state.getAsJsonArray("topics")) {
                    if (id.equals(str(t.getAsJsonObject(), "sid"))) {
                        count++;
                    }
                }
                r.addProperty("topic_count", count);
                r.addProperty("classic_topic_count", 0);
                r.addProperty("active_count", 0);
                return r;
            }
        }
        return null;
    }

    JsonObject section(StubServer server, String id) {
        JsonObject s = id == null ? null : sectionJson(server, id);
        if (s == null) {
            return StubServer.restErr(ERR_NOT_FOUND, "版块不存在");
        }
        return rest(s);
    }

    /** the topics of a board or of a user, newest first; a pointer past the first page gives none */
    /**
     * a page of topics, newest first: the first page for id "0", else the topics after the one with
     * this id; readpos points at the page's last topic (its time and id), end when none follow it
     */
    JsonObject topics(StubServer server, String account, String sid, String uid, String after, int size) {
        JsonArray list = new JsonArray();
        boolean reading = after == null || after.isEmpty() || after.equals("0");
        boolean more = false;
        JsonObject last = null;
        JsonArray all = server.state.getAsJsonArray("topics");
        for (int i = all.size() - 1; i >= 0 && !more; i--) {
            JsonObject t = all.get(i).getAsJsonObject();
            claim(server, t);
            if (!reading) {
                reading = after.equals(str(t, "id"));
            } else if ((sid == null || sid.equals(str(t, "sid"))) && (uid == null || uid.equals(str(t, "uid")))) {
                more = list.size() == size;
                if (!more) {
                    list.add(topicJson(server, account, t));
                    last = t;
                }
            }
        }
        JsonObject data = new JsonObject();
        data.add("topics", list);
        JsonObject readpos = readpos(!more);
        if (last != null) {
            readpos.addProperty("pointer", last.get("create_time").getAsLong());
            readpos.addProperty("id", str(last, "id"));
        }
        data.add("readpos", readpos);
        return data;
    }

    /** a topic posted through addTopic (no poster kept) belongs to the community user of the requests */
    void claim(StubServer server, JsonObject t) {
        String poster = accountOfTicket(server, str(t, "ticket"));
        if (!t.has("uid") && poster != null) {
            t.addProperty("uid", uidOf(server, poster));
        }
        if (!t.has("uid") && lastAccount != null && server.account(lastAccount) != null) {
            t.addProperty("uid", uidOf(server, lastAccount));
        }
        if (!t.has("create_time")) {
            t.addProperty("create_time", StubServer.now());
        }
    }

    JsonObject topicJson(StubServer server, String account, JsonObject t) {
        String id = str(t, "id");
        JsonObject r = new JsonObject();
        r.addProperty("id", id);
        String content = str(t, "content");
        if (content == null || content.isEmpty()) {
            content = str(t, "title");
        }
        r.addProperty("content", content == null ? "" : content);
        r.addProperty("create_time", t.get("create_time").getAsString());
        r.addProperty("display_time", t.get("create_time").getAsString());
        r.addProperty("citycode", "");
        r.add("pictures", pictures(server, str(t, "pics")));
        r.add("user", userJson(server, accountOfUid(server, str(t, "uid")), str(t, "uid")));
        String sid = str(t, "sid");
        JsonObject section = sid == null ? null : sectionJson(server, sid);
        if (section != null) {
            r.add("section", section);
        }
        List<String> praisers = praisers(server, "t" + id);
        JsonArray praiseUsers = new JsonArray();
        for (String u : praisers) {
            praiseUsers.add(userJson(server, accountOfUid(server, u), u));
        }
        r.add("praise_user", praiseUsers);
        r.addProperty("praise_flag", account != null && praisers.contains(uidOf(server, account)) ? 1 : 0);
        JsonObject statics = new JsonObject();
        statics.addProperty("praisecount", praisers.size());
        statics.addProperty("replycount", repliesOf(server, id).size());
        r.add("static", statics);
        JsonObject mark = new JsonObject();
        JsonObject rp = redPacket(server, str(t, "redpacket_id"));
        mark.addProperty("redpacket", rp != null ? 1 : 0);
        r.add("mark", mark);
        if (rp != null) {
            r.add("redpacket_detail", redPacketJson(server, account, rp, 0, 15));
        }
        r.addProperty("status", 0);
        return r;
    }

    JsonObject topicDetail(StubServer server, String account, String id) {
        JsonObject t = topic(server, id);
        if (t == null) {
            return StubServer.restErr(ERR_NOT_FOUND, "帖子已被删除");
        }
        claim(server, t);
        return rest(topicJson(server, account, t));
    }

    JsonObject topic(StubServer server, String id) {
        for (JsonElement e : server.state.getAsJsonArray("topics")) {
            if (e.getAsJsonObject().get("id").getAsString().equals(id)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** "path,width,height|…" as the app sends it, as pictures on the API host */
    JsonArray pictures(StubServer server, String pics) {
        JsonArray list = new JsonArray();
        if (pics == null || pics.isEmpty()) {
            return list;
        }
        for (String one : pics.split("\\|")) {
            String[] f = one.split(",");
            if (f[0].isEmpty()) {
                continue;
            }
            String url = f[0].startsWith("http") ? f[0] : domain(server) + f[0];
            JsonObject pic = new JsonObject();
            pic.addProperty("picture", url);
            pic.addProperty("thumbnail", url);
            pic.addProperty("width", f.length > 1 ? toInt(f[1], 540) : 540);
            pic.addProperty("height", f.length > 2 ? toInt(f[2], 540) : 540);
            list.add(pic);
        }
        return list;
    }

    /** an uploaded picture: kept by a new name under the picture path of the server (this one) */
    JsonObject image(StubServer server, Map<String, String> p) {
        int n = server.seq.getAndIncrement();
        JsonObject img = new JsonObject();
        img.addProperty("domain", domain(server));
        img.addProperty("img_path", "community_" + n + ".png");
        img.addProperty("width", 360);
        img.addProperty("height", 640);
        img.addProperty("size", toInt(p.get("_upload_bytes"), 0));
        img.addProperty("url", domain(server) + "community_" + n + ".png"); // where UploadInfoActivity reads it
        if (p.containsKey("_upload_file")) {
            server.files.put("community_" + n + ".png", p.get("_upload_file").getBytes(java.nio.charset.StandardCharsets.ISO_8859_1));
        }
        return img;
    }

    static String domain(StubServer server) {
        return "http://" + server.address() + "/ad/";
    }

    // ---------------------------------------------------------------- replies

    List<JsonObject> repliesOf(StubServer server, String topicId) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : server.state.getAsJsonArray("community_replies")) {
            if (e.getAsJsonObject().get("topic_id").getAsString().equals(topicId)) {
                list.add(e.getAsJsonObject());
            }
        }
        return list;
    }

    JsonObject replies(StubServer server, String account, String topicId, String pointer) {
        JsonArray list = new JsonArray();
        boolean firstPage = pointer == null || pointer.isEmpty() || pointer.equals("0") || pointer.equals("0.0");
        if (firstPage && topicId != null) {
            for (JsonObject r : repliesOf(server, topicId)) {
                list.add(replyJson(server, account, r));
            }
        }
        JsonObject data = new JsonObject();
        data.add("reply", list);
        data.add("readpos", readpos(true));
        return data;
    }

    JsonObject replyJson(StubServer server, String account, JsonObject r) {
        JsonObject j = new JsonObject();
        String id = r.get("id").getAsString();
        j.addProperty("id", id);
        j.addProperty("content", str(r, "content"));
        j.addProperty("create_time", r.get("create_time").getAsString());
        j.addProperty("floor", r.get("floor").getAsInt());
        j.add("replyer", userJson(server, accountOfUid(server, str(r, "uid")), str(r, "uid")));
        String to = str(r, "to_uid");
        if (to != null && !to.isEmpty() && !to.equals("0")) {
            j.add("to_user", userJson(server, accountOfUid(server, to), to));
        }
        j.add("pictures", pictures(server, str(r, "pictures")));
        List<String> praisers = praisers(server, "r" + id);
        j.addProperty("praise_flag", account != null && praisers.contains(uidOf(server, account)) ? 1 : 0);
        JsonObject statics = new JsonObject();
        statics.addProperty("praisecount", praisers.size());
        j.add("static", statics);
        JsonObject mark = new JsonObject();
        JsonObject rp = redPacket(server, str(r, "redpacket_id"));
        mark.addProperty("redpacket", rp != null ? 1 : 0);
        j.add("mark", mark);
        if (rp != null) {
            j.add("redpacket_detail", redPacketJson(server, account, rp, 0, 15));
        }
        return j;
    }

    /** a reply needs its topic and some text or pictures */
    JsonObject postReply(StubServer server, String account, Map<String, String> p) {
        String topicId = p.get("topic_id");
        if (topicId == null || topic(server, topicId) == null) {
            return StubServer.restErr(ERR_NOT_FOUND, "帖子已被删除");
        }
        String content = p.getOrDefault("content", "");
        String pictures = p.getOrDefault("pictures", "");
        if (content.trim().isEmpty() && pictures.trim().isEmpty() && !p.containsKey("_upload_files")) {
            return StubServer.restErr(ERR_EMPTY, "回复内容不能为空");
        }
        JsonObject r = new JsonObject();
        r.addProperty("id", "r" + server.seq.getAndIncrement());
        r.addProperty("topic_id", topicId);
        r.addProperty("uid", uidOf(server, account));
        r.addProperty("content", content);
        r.addProperty("to_uid", p.getOrDefault("to_uid", ""));
        r.addProperty("pictures", pictures);
        r.addProperty("redpacket_id", p.getOrDefault("redpacket_id", ""));
        r.addProperty("create_time", StubServer.now());
        r.addProperty("floor", repliesOf(server, topicId).size() + 1);
        server.state.getAsJsonArray("community_replies").add(r);
        return rest(replyJson(server, account, r));
    }

    /** the poster deletes a topic (reply_id "0" or none; with its replies) or a reply; a reply also by the topic's poster */
    JsonObject delete(StubServer server, String account, Map<String, String> p) {
        String uid = uidOf(server, account);
        String replyId = p.get("reply_id");
        JsonObject topic = topic(server, p.getOrDefault("topic_id", ""));
        if (replyId != null && !replyId.isEmpty() && !replyId.equals("0")) {
            JsonArray replies = server.state.getAsJsonArray("community_replies");
            for (int i = 0; i < replies.size(); i++) {
                JsonObject r = replies.get(i).getAsJsonObject();
                if (r.get("id").getAsString().equals(replyId)) {
                    if (!uid.equals(str(r, "uid")) && (topic == null || !uid.equals(str(topic, "uid")))) {
                        return StubServer.restErr(ERR_AUTHORITY, "没有权限");
                    }
                    replies.remove(i);
                    return rest(null);
                }
            }
            return StubServer.restErr(ERR_NOT_FOUND, "回复不存在");
        }
        if (topic == null) {
            return StubServer.restErr(ERR_NOT_FOUND, "帖子已被删除");
        }
        claim(server, topic);
        if (!uid.equals(str(topic, "uid"))) {
            return StubServer.restErr(ERR_AUTHORITY, "没有权限");
        }
        server.state.getAsJsonArray("topics").remove(topic);
        JsonArray replies = server.state.getAsJsonArray("community_replies");
        for (int i = replies.size() - 1; i >= 0; i--) {
            if (replies.get(i).getAsJsonObject().get("topic_id").getAsString().equals(str(topic, "id"))) {
                replies.remove(i);
            }
        }
        return rest(null);
    }

    // ---------------------------------------------------------------- praise

    List<String> praisers(StubServer server, String key) {
        List<String> list = new ArrayList<>();
        JsonObject praises = server.state.getAsJsonObject("community_praises");
        if (praises.has(key)) {
            for (JsonElement e : praises.getAsJsonArray(key)) {
                list.add(e.getAsString());
            }
        }
        return list;
    }

    /** flag 1 praises (the app sends the new state), 0 takes the praise back; the id is a topic's or a reply's */
    JsonObject praise(StubServer server, String account, String id, String flag) {
        if (id == null) {
            return StubServer.restErr(ERR_NOT_FOUND, "帖子已被删除");
        }
        String key;
        if (topic(server, id) != null) {
            key = "t" + id;
        } else {
            boolean found = false;
            for (JsonElement e : server.state.getAsJsonArray("community_replies")) {
                found |= e.getAsJsonObject().get("id").getAsString().equals(id);
            }
            if (!found) {
                return StubServer.restErr(ERR_NOT_FOUND, "帖子已被删除");
            }
            key = "r" + id;
        }
        JsonObject praises = server.state.getAsJsonObject("community_praises");
        if (!praises.has(key)) {
            praises.add(key, new JsonArray());
        }
        JsonArray list = praises.getAsJsonArray(key);
        JsonPrimitive uid = new JsonPrimitive(uidOf(server, account));
        list.remove(uid);
        JsonObject times = server.state.getAsJsonObject("community_praise_times");
        times.remove(key + "/" + uid.getAsString());
        if ("1".equals(flag)) {
            list.add(uid);
            times.addProperty(key + "/" + uid.getAsString(), StubServer.now());
        }
        return rest(null);
    }

    // ---------------------------------------------------------------- users

    String uidOf(StubServer server, String account) {
        JsonObject a = server.account(account);
        return a == null ? "0" : String.valueOf(a.get("customer_id").getAsInt());
    }

    String accountOfUid(StubServer server, String uid) {
        if (uid == null) {
            return null;
        }
        for (JsonElement e : server.state.getAsJsonArray("accounts")) {
            JsonObject a = e.getAsJsonObject();
            if (String.valueOf(a.get("customer_id").getAsInt()).equals(uid)) {
                return a.get("account").getAsString();
            }
        }
        return null;
    }

    /** the account whose community ticket this is (as StubServer hands tickets out), or null */
    String accountOfTicket(StubServer server, String ticket) {
        if (ticket == null || ticket.isEmpty()) {
            return null;
        }
        for (JsonElement e : server.state.getAsJsonArray("accounts")) {
            String name = e.getAsJsonObject().get("account").getAsString();
            if (ticket.equals("ticket-" + Integer.toHexString(name.hashCode()))) {
                return name;
            }
        }
        return null;
    }

    /** uid "0" (or none) is the logged-in user */
    String uid(StubServer server, String account, String uid) {
        return uid == null || uid.isEmpty() || uid.equals("0") ? uidOf(server, account) : uid;
    }

    JsonObject userJson(StubServer server, String account, String uid) {
        JsonObject u = new JsonObject();
        JsonObject a = account == null ? null : server.account(account);
        u.addProperty("uid", uid == null ? "0" : uid);
        u.addProperty("name", a == null ? "车友" + (uid == null ? "" : uid) : a.get("name").getAsString());
        u.addProperty("img", "");
        u.addProperty("label", "");
        u.addProperty("sex", 0);
        if (a != null) {
            JsonObject profile = server.state.getAsJsonObject("community_profiles").getAsJsonObject(account);
            if (profile != null) {
                for (Map.Entry<String, JsonElement> e : profile.entrySet()) {
                    u.add(e.getKey(), e.getValue());
                }
            }
        }
        return u;
    }

    JsonObject userInfo(StubServer server, String account, String uid) {
        String id = uid(server, account, uid);
        String owner = accountOfUid(server, id);
        if (owner == null) {
            return StubServer.restErr(ERR_NOT_FOUND, "用户不存在");
        }
        JsonObject u = userJson(server, owner, id);
        int topics = 0;
        for (JsonElement e : server.state.getAsJsonArray("topics")) {
            claim(server, e.getAsJsonObject());
            if (id.equals(str(e.getAsJsonObject(), "uid"))) {
                topics++;
            }
        }
        u.addProperty("topic_count", topics);
        u.addProperty("follow_count", 0);
        u.addProperty("fans_count", 0);
        if (owner.equals(account)) {
            JsonObject a = server.account(account);
            u.addProperty("account", account);
            u.addProperty("tel", a.get("phone").getAsString());
            u.addProperty("ticket", "ticket-" + Integer.toHexString(account.hashCode()));
            u.addProperty("querycity", CITY);
        }
        return rest(u);
    }

    /**
     * binds phone to the user with the code texted to it (3006 when wrong); a phone that another user
     * has answers 3039 unless the user takes it over (replace, or a rebind)
     */
    JsonObject bindPhone(StubServer server, String account, String phone, String code, boolean replace) {
        JsonObject other = null;
        for (JsonElement e : server.state.getAsJsonArray("accounts")) {
            JsonObject a = e.getAsJsonObject();
            if (phone != null && phone.equals(a.get("phone").getAsString()) && !account.equals(a.get("account").getAsString())) {
                other = a;
            }
        }
        if (other != null && !replace) {
            return StubServer.err(3039, "该手机号已绑定其他账号");
        }
        if (!AccountPart.checkCaptcha(server, phone, code)) {
            return StubServer.err(3006, "验证码错误");
        }
        if (other != null) {
            other.addProperty("phone", "");
        }
        server.account(account).addProperty("phone", phone);
        return StubServer.ok(null);
    }

    /** the profile fields the app changes: name, label (signature), sex, img (avatar), background */
    void updateProfile(StubServer server, String account, Map<String, String> p) {
        JsonObject profiles = server.state.getAsJsonObject("community_profiles");
        if (!profiles.has(account)) {
            profiles.add(account, new JsonObject());
        }
        JsonObject profile = profiles.getAsJsonObject(account);
        for (String key : new String[]{"name", "label", "img"}) {
            if (p.containsKey(key)) {
                profile.addProperty(key, p.get(key));
            }
        }
        // the avatar is sent as the uploaded picture's path and shown from its URL
        if (p.containsKey("img") && !p.get("img").isEmpty() && !p.get("img").startsWith("http")) {
            profile.addProperty("img", domain(server) + p.get("img"));
        }
        if (p.containsKey("sex")) {
            profile.addProperty("sex", toInt(p.get("sex"), 0));
        }
        if (p.containsKey("background")) {
            profile.add("background", pictures(server, p.get("background")));
        }
    }

    /** the app URL-encodes each field of api 2537 ("%20" for spaces) */
    static Map<String, String> decoded(Map<String, String> m) {
        for (Map.Entry<String, String> e : m.entrySet()) {
            try {
                e.setValue(java.net.URLDecoder.decode(e.getValue(), "UTF-8"));
            } catch (Exception ignored) {
                // not encoded: kept as sent
            }
        }
        return m;
    }

    /** the "parms" of api 2537: a JSON object of the fields */
    static Map<String, String> parms(String json) {
        Map<String, String> m = new java.util.HashMap<>();
        if (json == null || json.isEmpty()) {
            return m;
        }
        try {
            for (Map.Entry<String, JsonElement> e : JsonParser.parseString(json).getAsJsonObject().entrySet()) {
                m.put(e.getKey(), e.getValue().isJsonPrimitive() ? e.getValue().getAsString() : e.getValue().toString());
            }
        } catch (RuntimeException ignored) {
            // not JSON: no fields
        }
        return m;
    }

    // ---------------------------------------------------------------- comment notices

    /** replies (type 1) and praises (type 2) by others of the user's topics, newest first */
    List<JsonObject> noticesOf(StubServer server, String account) {
        String uid = uidOf(server, account);
        List<JsonObject> list = new ArrayList<>();
        JsonArray replies = server.state.getAsJsonArray("community_replies");
        for (int i = replies.size() - 1; i >= 0; i--) {
            JsonObject r = replies.get(i).getAsJsonObject();
            JsonObject t = topic(server, r.get("topic_id").getAsString());
            if (t != null && uid.equals(str(t, "uid")) && !uid.equals(str(r, "uid"))) {
                list.add(r);
            }
        }
        JsonObject times = server.state.getAsJsonObject("community_praise_times");
        for (JsonElement e : server.state.getAsJsonArray("topics")) {
            String id = str(e.getAsJsonObject(), "id");
            if (!uid.equals(str(e.getAsJsonObject(), "uid"))) {
                continue;
            }
            for (String praiser : praisers(server, "t" + id)) {
                if (!uid.equals(praiser)) {
                    JsonObject n = new JsonObject();
                    n.addProperty("id", "p" + id + "_" + praiser);
                    n.addProperty("type", 2);
                    n.addProperty("topic_id", id);
                    n.addProperty("uid", praiser);
                    n.addProperty("create_time", times.has("t" + id + "/" + praiser)
                            ? times.get("t" + id + "/" + praiser).getAsLong() : StubServer.now());
                    list.add(n);
                }
            }
        }
        list.sort((a, b) -> Long.compare(b.get("create_time").getAsLong(), a.get("create_time").getAsLong()));
        return list;
    }

    JsonObject commentCount(StubServer server, String account) {
        JsonObject c = new JsonObject();
        c.addProperty("count", noticesOf(server, account).size());
        c.addProperty("pmCnt", 0);
        return c;
    }

    JsonObject comments(StubServer server, String account) {
        JsonArray list = new JsonArray();
        for (JsonObject r : noticesOf(server, account)) {
            JsonObject c = new JsonObject();
            c.addProperty("id", r.get("id").getAsString());
            c.addProperty("type", r.has("type") ? r.get("type").getAsInt() : 1);
            c.addProperty("content", str(r, "content"));
            c.addProperty("timestamp", r.get("create_time").getAsLong());
            c.add("user", userJson(server, accountOfUid(server, str(r, "uid")), str(r, "uid")));
            c.add("topic", topicJson(server, account, topic(server, r.get("topic_id").getAsString())));
            list.add(c);
        }
        JsonObject data = new JsonObject();
        data.add("comment", list);
        data.addProperty("unread_count", list.size());
        data.add("readpos", readpos(true));
        return data;
    }

    // ---------------------------------------------------------------- helpers

    static JsonObject readpos(boolean end) {
        JsonObject r = new JsonObject();
        r.addProperty("pointer", 0);
        r.addProperty("id", "0");
        r.addProperty("end", end);
        return r;
    }

    static JsonObject rest(JsonElement data) {
        JsonObject r = new JsonObject();
        r.addProperty("errcode", 0);
        r.addProperty("msg", "ok");
        if (data != null) {
            r.add("data", data);
        }
        return r;
    }

    static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : null;
    }

    static int size(Map<String, String> p, int def) {
        return toInt(p.get("size"), def);
    }

    static int toInt(String s, int def) {
        try {
            return (int) Double.parseDouble(s);
        } catch (Exception e) {
            return def;
        }
    }

    static long toLong(String s) {
        try {
            return Long.parseLong(s);
        } catch (Exception e) {
            return 0;
        }
    }

    static final Gson GSON = new Gson();
}
