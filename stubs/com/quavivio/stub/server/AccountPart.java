// Stands in for the account server's phone calls (car/activity/local_phone and the phone screens
// that share them): SMS captchas (applied, checked, kept in state "captchas" by phone, where a
// test reads the code that a real server would text), binding the account's or a device's phone
// with a captcha, resetting a password with a captcha, how the phone is bound (the account's
// "bond_way", else by captcha), and the carrier one-click calls: they take only a token that the
// carrier SDK stand-in issued, whose number it tells (GenAuthnHelper.numberOf), as a real server asks
// the carrier. 1023 with such a token logs in the account whose phone that is, or answers a number
// that no account has with a register_token kept for it (state "register_tokens": token -> phone),
// which registration takes; the login's confirmation and the phone binds check the token's number
// against the account. 1024 / 1025 text a code and bind the account's phone with it. The account's dealer (汽车管家) is its "dealer" record.
// /1/account creates sub-accounts (with a login name that no
// account or sub-account has) and renames the signed-in enterprise. 2573, the inner (beta) login,
// takes an account's name and its password as "code" and gives that account's community user.
// The installer's calls (UploadInfoActivity): carloan bindPlate keeps the plate on one of the
// installer's devices; recognizePlate cannot read the photo, so it answers that no plate was found.
package com.quavivio.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.cmic.gen.sdk.auth.GenAuthnHelper;

import java.security.SecureRandom;
import java.util.Map;
import java.util.UUID;

public class AccountPart implements StubServer.Part {
    static final int ERR_CAPTCHA = 10002;
    static final int ERR_LOCAL_VERIFY = 20040;
    static final int ERR_ONE_CLICK = 20043;
    static final int ERR_NOT_LOCAL = 30006;
    static final int ERR_REGISTER_TOKEN = 20045;
    static final int ERR_PARAM = 10000;
    static final int ERR_NO_RIGHT = 20003;
    static final int ERR_PLATE_BOUND = 11003;

    private final SecureRandom random = new SecureRandom();

    @Override
    public JsonObject answer(StubServer server, String account, String call, Map<String, String> p) {
        String method = p.getOrDefault("method", "");
        if (call.startsWith("/download/")) {
            return download(server, call);
        }
        switch (call) {
            case "2024":
                return version(server);
            case "2573":
                return innerLogin(server, p.get("name"), p.get("code"));
            case "1024":
            case "1025":
                return bindPhoneNumber(server, account, call, p.get("phone"), p.get("code"));
            case "/captcha":
                return captcha(server, account, method, p);
            case "/GetDataService":
                return dataService(server, account, method, p);
            case "/account":
                if (!"getAuthPages".equals(method)) {
                    return null;
                }
                if (account == null) {
                    return StubServer.restErr(StubServer.ERR_TOKEN, "登录已过期，请重新登录");
                }
                return authPages(server.account(account));
            case "/1/tool/modify_pwd":
                return modifyPassword(server, account, method, p);
            case "/1/auth/oneclick":
                if (account == null) {
                    return StubServer.restErr(StubServer.ERR_TOKEN, "登录已过期，请重新登录");
                }
                // verifyLogin: the carrier's token must be of the signed-in account's own phone
                String number = GenAuthnHelper.numberOf(p.get("phone_token"));
                return number != null && number.equals(server.account(account).get("phone").getAsString()) ? StubServer.ok(null)
                        : StubServer.restErr(ERR_LOCAL_VERIFY, "本机号码校验失败，请关闭WiFi后重试");
            case "/1/account/register":
                return register(server, p);
            case "/carloan":
                if (!"getDealerInfo".equals(method) && !"bindPlate".equals(method) && !"recognizePlate".equals(method)) {
                    return null;
                }
                if (account == null) {
                    return StubServer.restErr(StubServer.ERR_TOKEN, "登录已过期，请重新登录");
                }
                if ("bindPlate".equals(method)) {
                    return bindPlate(server, account, p);
                }
                if ("recognizePlate".equals(method)) {
                    // no picture can be read here: the service finds no plate in it
                    JsonObject d = new JsonObject();
                    d.addProperty("plate", "");
                    return StubServer.ok(d);
                }
                return dealer(server.account(account));
            case "/1/account":
                return account(server, account, method, p);
            default:
                return null;
        }
    }

    /**
     * 1023 with a carrier's one-click token: the Token of the account whose phone is the token's
     * number, or for a number that no account has, that phone and a register_token kept for it.
     */
    static JsonObject loginByCarrierToken(StubServer server, String token) {
        String phone = GenAuthnHelper.numberOf(token);
        if (phone == null) {
            return StubServer.err(StubServer.ERR_LOGIN, "账号不存在");
        }
        JsonObject a = byPhone(server, phone);
        if (a != null) {
            return StubServer.ok(server.token(a));
        }
        if (!server.state.has("register_tokens")) {
            server.state.add("register_tokens", new JsonObject());
        }
        JsonObject t = new JsonObject();
        t.addProperty("access_token", ""); // signed in to nothing yet
        t.addProperty("phone", phone);
        t.addProperty("register_token", UUID.randomUUID().toString());
        server.state.getAsJsonObject("register_tokens").addProperty(t.get("register_token").getAsString(), phone);
        return StubServer.ok(t);
    }

    /** LogInInnerActivity's login: the name and code that it saves as a user's name and password */
    JsonObject innerLogin(StubServer server, String name, String code) {
        JsonObject a = server.account(name);
        if (a == null || !a.get("password").getAsString().equals(code)) {
            return StubServer.err(StubServer.ERR_LOGIN, "用户名或密码错误");
        }
        return StubServer.ok(server.communityUser(name));
    }

    /** BindPhoneNumActivity: 1024 texts a code to the phone, 1025 binds it to the signed-in account with that code */
    JsonObject bindPhoneNumber(StubServer server, String account, String call, String phone, String code) {
        if (account == null) {
            return StubServer.err(StubServer.ERR_TOKEN, "登录已过期，请重新登录");
        }
        if (!isPhone(phone)) {
            return StubServer.err(ERR_PARAM, "请输入有效的手机号！");
        }
        if ("1024".equals(call)) {
            captchas(server).addProperty(phone, String.valueOf(100000 + random.nextInt(900000)));
        } else if (checkCaptcha(server, phone, code)) {
            server.account(account).addProperty("phone", phone);
        } else {
            return StubServer.err(ERR_CAPTCHA, "验证码错误");
        }
        return StubServer.ok(null);
    }

    /** a code texted to the signed-in account's own phone (get_bind_captcha), then the new password with it (set_pwd) */
    JsonObject modifyPassword(StubServer server, String account, String method, Map<String, String> p) {
        if (!"get_bind_captcha".equals(method) && !"set_pwd".equals(method)) {
            return null;
        }
        if (account == null) {
            return StubServer.restErr(StubServer.ERR_TOKEN, "登录已过期，请重新登录");
        }
        JsonObject a = server.account(account);
        String phone = a.has("phone") ? a.get("phone").getAsString() : "";
        if (!isPhone(phone)) {
            return StubServer.restErr(ERR_PARAM, "账号未绑定手机号");
        }
        if ("get_bind_captcha".equals(method)) {
            captchas(server).addProperty(phone, String.valueOf(100000 + random.nextInt(900000)));
            return StubServer.ok(null);
        }
        String pwd = p.get("pwd");
        if (pwd == null || pwd.length() < 6) {
            return StubServer.restErr(ERR_PARAM, "密码长度不能少于6位");
        }
        if (!checkCaptcha(server, phone, p.get("captcha"))) {
            return StubServer.restErr(ERR_CAPTCHA, "验证码错误");
        }
        a.addProperty("password", pwd);
        return StubServer.ok(null);
    }

    // ---------------------------------------------------------------- version check and download

    /**
     * Offers a new version of the app from now on (state "app_version"), downloadable from this
     * server: what a test calls where a real server would have published a release.
     */
    public static void offerVersion(StubServer server, String verCode, String verName, String desc) {
        synchronized (server.state) {
            JsonObject v = new JsonObject();
            v.addProperty("update", true);
            v.addProperty("verCode", verCode);
            v.addProperty("verName", verName);
            v.addProperty("desc", desc);
            v.addProperty("url", "http://" + server.address() + "/download/car-" + verName + ".apk");
            server.state.add("app_version", v);
        }
    }

    /** 2024: the offered version (GarroriaUpdateInfo); none offered: the app is current */
    static JsonObject version(StubServer server) {
        if (server.state.has("app_version")) {
            return StubServer.ok(server.state.get("app_version"));
        }
        JsonObject d = new JsonObject();
        d.addProperty("update", false);
        return StubServer.ok(d);
    }

    /** the package of the offered version: its description as the file's content */
    static JsonObject download(StubServer server, String call) {
        JsonObject v = server.state.has("app_version") ? server.state.getAsJsonObject("app_version") : null;
        if (v == null || !v.get("url").getAsString().endsWith(call)) {
            return StubServer.restErr(404, "not found");
        }
        // Answers with the version record itself as JSON, not with an APK's bytes as a real
        // download would.
        return StubServer.ok(v);
    }

    /** the functions the account may use (AuthPages): its "auth_pages", none when it has none */
    static JsonObject authPages(JsonObject a) {
        JsonObject d = new JsonObject();
        d.add("pages", a != null && a.has("auth_pages") ? a.get("auth_pages") : new JsonArray());
        return StubServer.ok(d);
    }

    /** getDealerInfo: the account's dealer (RespDealer.DealerBean) as a one-item list, empty when it has none */
    static JsonObject dealer(JsonObject a) {
        JsonArray list = new JsonArray();
        if (a != null && a.has("dealer")) {
            list.add(a.get("dealer").deepCopy());
        }
        return StubServer.ok(list);
    }

    /**
     * UploadInfoActivity's bindPlate: an installer (auth page "install") binds the plate to one of
     * its devices, once; the device keeps the plate as its number, and the plate, install position
     * and photos' addresses that the screen sends as its "install" record.
     */
    static JsonObject bindPlate(StubServer server, String account, Map<String, String> p) {
        JsonObject a = server.account(account);
        JsonObject dv = server.device(p.get("imei"));
        if (dv == null) {
            return StubServer.restErr(ERR_PARAM, "设备不存在");
        }
        if (!a.has("auth_pages") || !a.getAsJsonArray("auth_pages").contains(new JsonPrimitive("install"))
                || !dv.get("account").getAsString().equals(account)) {
            return StubServer.restErr(ERR_NO_RIGHT, "无权限更改");
        }
        if (dv.has("install")) {
            return StubServer.restErr(ERR_PLATE_BOUND, "设备已经绑定了车牌号");
        }
        JsonObject install = new JsonObject();
        for (String k : new String[]{"plate", "position", "car_img", "plate_img"}) {
            install.addProperty(k, p.getOrDefault(k, ""));
        }
        dv.add("install", install);
        dv.add("number", install.get("plate"));
        JsonObject d = new JsonObject();
        d.add("plate", install.get("plate"));
        return StubServer.ok(d);
    }

    // ---------------------------------------------------------------- captcha

    JsonObject captcha(StubServer server, String account, String method, Map<String, String> p) {
        switch (method) {
            case "getCaptchaRandom": {
                JsonObject d = new JsonObject();
                d.addProperty("random", String.valueOf(100000 + random.nextInt(900000)));
                return StubServer.ok(d);
            }
            case "applycaptcha": {
                String phone = p.containsKey("tel") ? p.get("tel") : p.get("phone");
                if (!isPhone(phone)) {
                    return StubServer.restErr(ERR_PARAM, "请输入有效的手机号！");
                }
                String code = String.valueOf(100000 + random.nextInt(900000));
                captchas(server).addProperty(phone, code);
                return StubServer.ok(null);
            }
            case "checkcaptcha":
                return checkCaptcha(server, p.get("phone"), p.get("captcha")) ? StubServer.ok(null)
                        : StubServer.restErr(ERR_CAPTCHA, "验证码错误");
            default:
                return null;
        }
    }

    static JsonObject captchas(StubServer server) {
        if (!server.state.has("captchas")) {
            server.state.add("captchas", new JsonObject());
        }
        return server.state.getAsJsonObject("captchas");
    }

    /** the code that a real server would have texted to phone (null when none is pending): what a test reads */
    public static String textedCode(StubServer server, String phone) {
        synchronized (server.state) {
            JsonObject c = captchas(server);
            return c.has(phone) ? c.get(phone).getAsString() : null;
        }
    }

    /** true when code is the last captcha applied for phone; a used captcha is spent */
    static boolean checkCaptcha(StubServer server, String phone, String code) {
        JsonObject c = captchas(server);
        if (phone == null || code == null || !c.has(phone) || !c.get(phone).getAsString().equals(code)) {
            return false;
        }
        c.remove(phone);
        return true;
    }

    static boolean isPhone(String phone) {
        return phone != null && phone.matches("^1[3-9]\\d{9}$");
    }

    // ---------------------------------------------------------------- GetDataService

    JsonObject dataService(StubServer server, String account, String method, Map<String, String> p) {
        switch (method) {
            case "app_RetrievePwd":
                return retrievePassword(server, p);
            case "app_getPhoneNoAuth":
                return phoneOf(server, p.get("account"));
            case "bindEntPhone":
            case "app_bindPhone":
            case "queryBondPhoneWay":
            case "bindPhoneByLocalVerify":
            case "bindPhoneByOneClick":
                break;
            default:
                return null;
        }
        if (account == null) {
            return StubServer.restErr(StubServer.ERR_TOKEN, "登录已过期，请重新登录");
        }
        JsonObject a = server.account(account);
        switch (method) {
            case "bindEntPhone": {
                // the account's own phone; unbind=1 clears it
                String phone = p.get("phone");
                if (!checkCaptcha(server, phone, p.get("captcha"))) {
                    return StubServer.restErr(ERR_CAPTCHA, "验证码错误");
                }
                a.addProperty("phone", "1".equals(p.get("unbind")) ? "" : phone);
                return StubServer.ok(null);
            }
            case "app_bindPhone": {
                // a device's phone (tel); unbind=1 clears it
                String phone = p.get("tel");
                JsonObject dv = server.device(p.get("imei"));
                if (dv == null || !account.equals(dv.get("account").getAsString())) {
                    return StubServer.restErr(ERR_PARAM, "设备不存在");
                }
                if (!checkCaptcha(server, phone, p.get("captcha"))) {
                    return StubServer.restErr(ERR_CAPTCHA, "验证码错误");
                }
                dv.addProperty("tel", "1".equals(p.get("unbind")) ? "" : phone);
                return StubServer.ok(null);
            }
            case "queryBondPhoneWay": {
                JsonObject d = new JsonObject();
                d.addProperty("boudWay", a.has("bond_way") ? a.get("bond_way").getAsString() : "captcha");
                return StubServer.ok(d);
            }
            default: {
                // the carrier token's number becomes the account's phone: the typed one (local check) must be it
                String phone = GenAuthnHelper.numberOf(p.get("phone_token"));
                JsonObject owner = byPhone(server, phone);
                if (phone == null) {
                    return "bindPhoneByLocalVerify".equals(method) ? StubServer.restErr(ERR_LOCAL_VERIFY, "本机号码校验失败，请通过验证码绑定")
                            : StubServer.restErr(ERR_ONE_CLICK, "一键绑定失败，请通过验证码绑定");
                } else if ("bindPhoneByLocalVerify".equals(method) && !phone.equals(p.get("phone"))) {
                    return StubServer.restErr(ERR_NOT_LOCAL, "非本机号码");
                } else if (owner != null && owner != a) {
                    return StubServer.restErr(ERR_PARAM, "该手机号已绑定其他账号");
                }
                a.addProperty("phone", phone);
                a.remove("popup_bindphone"); // bound: no more asked for after a login
                JsonObject d = new JsonObject();
                d.addProperty("phone", phone);
                return StubServer.ok(d);
            }
        }
    }

    /** a new password for the account (or the account bound to phone), with a captcha sent to phone */
    JsonObject retrievePassword(StubServer server, Map<String, String> p) {
        String phone = p.get("phone");
        String name = p.get("account");
        JsonObject a = name != null && name.length() > 0 ? server.account(name) : byPhone(server, phone);
        if (a == null || phone == null || !phone.equals(a.get("phone").getAsString())) {
            return StubServer.restErr(ERR_PARAM, "账号与手机号不匹配");
        }
        String pwd = decodePassword(p.get("new_pwd"));
        if (pwd == null || pwd.length() < 6) {
            return StubServer.restErr(ERR_PARAM, "密码长度不能少于6位");
        }
        if (!checkCaptcha(server, phone, p.get("captcha"))) {
            return StubServer.restErr(ERR_CAPTCHA, "验证码错误");
        }
        a.addProperty("password", pwd);
        return StubServer.ok(null);
    }

    /** a new password arrives as the Base64 of its UTF-8 bytes (InputValidator.encodePassword); null when not */
    static String decodePassword(String encoded) {
        try {
            return encoded == null ? null : new String(java.util.Base64.getDecoder().decode(encoded), java.nio.charset.StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    /** the phone bound to a login name, asked before login (forgotten password) */
    JsonObject phoneOf(StubServer server, String name) {
        JsonObject a = server.account(name);
        if (a == null) {
            return StubServer.restErr(ERR_PARAM, "账号不存在");
        }
        JsonObject d = new JsonObject();
        d.addProperty("lname_uid", a.get("customer_id").getAsLong());
        d.addProperty("school_id", 0);
        d.addProperty("lname_type", 0);
        d.addProperty("phone", a.get("phone").getAsString());
        return StubServer.ok(d);
    }

    /**
     * The account that a device logs in with (LoginActivity: the IMEI as login name, the password
     * by default its last six digits): kept beside the others from its first login, of its owner's
     * customer, holding that one device; its token says loginType "device".
     */
    static JsonObject deviceAccount(StubServer server, String imei) {
        JsonObject dv = imei == null ? null : server.device(imei);
        if (dv == null) {
            return null;
        }
        JsonObject a = new JsonObject();
        a.addProperty("account", imei);
        a.addProperty("password", imei.substring(Math.max(0, imei.length() - 6)));
        a.add("customer_id", server.account(dv.get("account").getAsString()).get("customer_id"));
        a.add("name", dv.get("name"));
        a.addProperty("phone", dv.has("tel") ? dv.get("tel").getAsString() : "");
        a.addProperty("login_type", "device");
        a.add("sub_accounts", new JsonArray());
        server.state.getAsJsonArray("accounts").add(a);
        return a;
    }

    static JsonObject byPhone(StubServer server, String phone) {
        for (JsonElement e : server.state.getAsJsonArray("accounts")) {
            JsonObject a = e.getAsJsonObject();
            if (phone != null && phone.equals(a.get("phone").getAsString())) {
                return a;
            }
        }
        return null;
    }

    // ---------------------------------------------------------------- register

    JsonObject register(StubServer server, Map<String, String> p) {
        String phone = p.get("phone");
        String registerToken = p.get("register_token");
        JsonObject issued = server.state.has("register_tokens") ? server.state.getAsJsonObject("register_tokens") : new JsonObject();
        if (registerToken == null || !issued.has(registerToken) || !issued.get(registerToken).getAsString().equals(phone)) {
            return StubServer.restErr(ERR_REGISTER_TOKEN, "注册凭证无效，请重新使用本机号码登录");
        }
        if (server.account(phone) != null) {
            return StubServer.restErr(ERR_PARAM, "该手机号已注册");
        }
        String pwd = p.get("password");
        String nickname = p.get("nickname");
        if (pwd == null || pwd.length() < 6 || nickname == null || nickname.length() < 3) {
            return StubServer.restErr(ERR_PARAM, "参数错误");
        }
        long id = 0;
        JsonArray accounts = server.state.getAsJsonArray("accounts");
        for (JsonElement e : accounts) {
            id = Math.max(id, e.getAsJsonObject().get("customer_id").getAsLong());
        }
        JsonObject a = new JsonObject();
        a.addProperty("account", phone);
        a.addProperty("password", pwd);
        a.addProperty("customer_id", id + 1);
        a.addProperty("name", nickname);
        a.addProperty("phone", phone);
        a.add("sub_accounts", new JsonArray());
        accounts.add(a);
        issued.remove(registerToken);
        return StubServer.ok(null);
    }

    // ---------------------------------------------------------------- sub-accounts, enterprise name

    /** createSubAccount (under the account or one of its sub-accounts) and modifyEnterpriseName */
    JsonObject account(StubServer server, String account, String method, Map<String, String> p) {
        if (!"createSubAccount".equals(method) && !"modifyEnterpriseName".equals(method)) {
            return null;
        }
        JsonObject a = account == null ? null : server.account(account);
        if (a == null) {
            return StubServer.restErr(StubServer.ERR_TOKEN, "登录已过期，请重新登录");
        }
        if ("modifyEnterpriseName".equals(method)) {
            String name = p.getOrDefault("name", "").trim();
            if (!a.get("customer_id").getAsString().equals(p.get("uid")) || name.isEmpty()) {
                return StubServer.restErr(ERR_PARAM, "参数错误");
            }
            a.addProperty("name", name);
            return StubServer.ok(null);
        }
        String name = p.getOrDefault("name", "").trim();
        String showName = p.getOrDefault("showname", "").trim();
        String pwd = p.getOrDefault("password", "");
        if (name.isEmpty() || showName.isEmpty() || pwd.length() < 6 || !pwd.equals(p.get("confirm_password"))) {
            return StubServer.restErr(ERR_PARAM, "参数错误");
        }
        // the group: the account itself ("0") or one of its sub-accounts
        String pid = p.getOrDefault("pid", "");
        if (pid.equals(a.get("customer_id").getAsString())) {
            pid = "0";
        } else if (StubServer.subId(a, pid).equals("0")) {
            return StubServer.restErr(ERR_PARAM, "上级账户不存在");
        }
        long id = 0;
        for (JsonElement e : server.state.getAsJsonArray("accounts")) {
            JsonObject o = e.getAsJsonObject();
            id = Math.max(id, o.get("customer_id").getAsLong());
            for (JsonElement sub : o.getAsJsonArray("sub_accounts")) {
                if (sub.getAsJsonObject().get("name").getAsString().equals(name)) {
                    return StubServer.restErr(ERR_PARAM, "登录账号已存在");
                }
                id = Math.max(id, sub.getAsJsonObject().get("id").getAsLong());
            }
            if (o.get("account").getAsString().equals(name)) {
                return StubServer.restErr(ERR_PARAM, "登录账号已存在");
            }
        }
        JsonObject sub = new JsonObject();
        sub.addProperty("id", String.valueOf(id + 1));
        sub.addProperty("pid", pid);
        sub.addProperty("name", name);
        sub.addProperty("showname", showName);
        sub.addProperty("password", pwd);
        a.getAsJsonArray("sub_accounts").add(sub);
        return StubServer.ok(null);
    }
}
