/*
 * StandInServer: a stand-in for the SDK's server (and for the game server's authorize-code check,
 * POST /game/loginCheck), for tests and the example only. It is NOT the real service: it keeps
 * accounts, tokens, SMS codes, orders and red-packet state in memory, sends no SMS, takes no money,
 * and answers in the wire format the SDK code reads ({ret, msg, content}). Start it on 127.0.0.1 and
 * point the SDK at it with the system property velvonex.server.
 */
package com.velvonex.stub;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.math.BigDecimal;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.Period;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class StandInServer {

    /** Red-packet tiers: role level reached -> prize in yuan. */
    private static final int[] TIER_LEVELS = {10, 30, 50};
    private static final String[] TIER_PRIZES = {"0.30", "1.00", "3.00"};
    private static final int ACTIVITY_ID = 1;
    /** Balance needed before a withdrawal, in yuan. */
    private static final BigDecimal WITHDRAW_CONDITION = new BigDecimal("1");
    /** reg_type values this server gives out. */
    private static final int REG_ACCOUNT = 1, REG_QUICK = 2, REG_PHONE = 3, REG_CHANNEL = 4;

    private HttpServer mServer;
    private final SecureRandom mRandom = new SecureRandom();

    // Test-only knobs.
    private int mPrivacyPolicySwitch = 0;
    private int mCertificationRegister = 0;
    private int mForceCertification = 0;
    private BigDecimal mPayLimit = new BigDecimal("648");
    private int mPlayBudgetMinutes = 90;
    private int mReportSpan = 1;
    private int mShowNotice = 0;
    private int mRedPacketSwitch = 1;
    private int mRedPacketDaysLeft = 7;
    private boolean mWeixinBound = false;
    private int mRegisteredDaysAgo = 0;
    private String mLatestGameVersion = null;
    private int mLatestIsForce = 0;
    private final Set<String> mRefused = new HashSet<>();

    // In-memory state.
    private final Map<String, User> mUsers = new HashMap<>();          // user_id -> user
    private final Map<String, String> mAuthorizeCodes = new HashMap<>(); // authorize_code -> user_id
    private final Map<String, String> mAccessTokens = new HashMap<>();   // access_token -> user_id
    private final Map<String, String> mSmsCodes = new HashMap<>();       // phone|scene -> code
    private final Map<String, String> mLastCodes = new HashMap<>();      // phone -> latest code
    private final Map<String, Order> mOrders = new HashMap<>();          // order no -> order
    private final Map<String, Play> mPlay = new HashMap<>();             // user_id -> play time today
    private final Set<String> mActiveDevices = new HashSet<>();
    private int mNextUserId = 10001;
    private int mNextOrder = 1;

    static class User {
        String userId;
        String userName;
        String password = "";   // as the SDK sends it (md5 hex)
        String phone = "";
        int age;                // 0 = not verified
        int certified;
        long regTime;           // ms, as TimeUtils reads reg_time
        int regType;
        String channelKey;      // oauth users only
        // red packet
        boolean rpJoined;
        boolean rpWithdrawn;
        BigDecimal rpBalance = BigDecimal.ZERO.setScale(2);
        final Set<Integer> rpClaimed = new HashSet<>();
    }

    static class Order {
        String orderNo;
        String userId;
        JsonObject cpOrder;
        String payType;
    }

    static class Play {
        LocalDate day = LocalDate.now();
        int minutes;
        int age = -1;           // from getReportInfo; -1 = unknown
    }

    public StandInServer() {}

    /** Binds 127.0.0.1 on a free port and starts answering. */
    public StandInServer start() {
        return start(0);
    }

    private StandInServer start(int port) {
        try {
            mServer = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        mServer.createContext("/", this::handle);
        mServer.start();
        return this;
    }

    public int getPort() {
        return mServer.getAddress().getPort();
    }

    public String getUrl() {
        return "http://127.0.0.1:" + getPort();
    }

    public void stop() {
        if (mServer != null) {
            mServer.stop(0);
            mServer = null;
        }
    }

    public static void main(String[] args) {
        StandInServer server = new StandInServer().start(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
        System.out.println(server.getUrl());
    }

    // ---- test-only knobs ----

    public synchronized void setPrivacyPolicySwitch(int value) { mPrivacyPolicySwitch = value; }

    public synchronized void setCertificationRegister(int value) { mCertificationRegister = value; }

    public synchronized void setForceCertification(int value) { mForceCertification = value; }

    /** Highest cp_money (yuan) one order may have before getLimitPayStatus answers status 2. */
    public synchronized void setPayLimit(String yuan) { mPayLimit = new BigDecimal(yuan); }

    /** Minutes a minor may play per day before the anti-indulgence answer turns to status 3. */
    public synchronized void setPlayBudgetMinutes(int minutes) { mPlayBudgetMinutes = minutes; }

    /** The heartbeat span (minutes, at least 1) that getReportInfo hands out. */
    public synchronized void setReportSpan(int minutes) { mReportSpan = Math.max(1, minutes); }

    public synchronized void setShowNotice(int value) { mShowNotice = value; }

    public synchronized void setRedPacketSwitch(int value) { mRedPacketSwitch = value; }

    /** Days left in the red-packet activity; 0 or less means it has ended. */
    public synchronized void setRedPacketDaysLeft(int days) { mRedPacketDaysLeft = days; }

    public synchronized void setWeixinBound(boolean bound) { mWeixinBound = bound; }

    /** Accounts made from now on count as registered this many days ago (reg_time). */
    public synchronized void setRegisteredDaysAgo(int days) { mRegisteredDaysAgo = days; }

    /** A game version that /isForceUpdate offers to games below it, forced when isForce is 1; none by default. */
    public synchronized void setLatestGameVersion(String version, int isForce) {
        mLatestGameVersion = version;
        mLatestIsForce = isForce;
    }

    /** From now on this path (as routed, e.g. "/getUserInfo") answers ret 0, as a server that refuses it. */
    public synchronized void refuse(String path) { mRefused.add(path); }

    /** The last SMS code "sent" to this phone, as the user would read it; null if none. */
    public synchronized String lastCode(String phone) { return mLastCodes.get(phone); }

    // ---- HTTP ----

    private synchronized void handle(HttpExchange exchange) throws IOException {
        try {
            String path = routePath(exchange.getRequestURI().toString());
            if (path.equals("/index.html")) {
                send(exchange, 200, "text/html; charset=utf-8", CASHIER_PAGE);
                return;
            }
            if (path.equals("/pay")) {
                String page = payPage(queryValue(exchange.getRequestURI().getRawQuery(), "order_no"));
                send(exchange, page == null ? 404 : 200, "text/html; charset=utf-8", page == null ? "订单不存在" : page);
                return;
            }
            JsonObject request = readBody(exchange.getRequestBody());
            JsonObject answer = route(path, request);
            if (answer == null) {
                send(exchange, 404, "text/plain; charset=utf-8", "not found: " + path);
            } else {
                send(exchange, 200, "application/json; charset=utf-8", new GsonBuilder().disableHtmlEscaping().create().toJson(answer));
            }
        } catch (RuntimeException e) {
            send(exchange, 500, "text/plain; charset=utf-8", String.valueOf(e));
        } finally {
            exchange.close();
        }
    }

    /**
     * The path as the request line carries it, without query, scheme or host, and with runs of
     * slashes folded, so "//redPacket/getSwitch" routes as "/redPacket/getSwitch".
     */
    private static String routePath(String raw) {
        int cut = raw.indexOf('?');
        if (cut >= 0) raw = raw.substring(0, cut);
        cut = raw.indexOf('#');
        if (cut >= 0) raw = raw.substring(0, cut);
        if (raw.startsWith("http://") || raw.startsWith("https://")) {
            int slash = raw.indexOf('/', raw.indexOf("://") + 3);
            raw = slash < 0 ? "/" : raw.substring(slash);
        }
        return raw.replaceAll("/{2,}", "/");
    }

    private static String queryValue(String query, String key) {
        if (query == null) return "";
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0 && pair.substring(0, eq).equals(key)) {
                return java.net.URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            }
        }
        return "";
    }

    private static JsonObject readBody(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        String text = out.toString(StandardCharsets.UTF_8).trim();
        if (text.isEmpty()) return new JsonObject();
        JsonElement element = JsonParser.parseString(text);
        return element.isJsonObject() ? element.getAsJsonObject() : new JsonObject();
    }

    private static void send(HttpExchange exchange, int code, String type, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(bytes);
        }
    }

    /** Endpoints that need a valid velvonex_token.access_token (issued by /game/loginCheck). */
    private static final Set<String> NEEDS_LOGIN = new HashSet<>(Arrays.asList("/sendCodeV2", "/resetPassword",
            "/changePassword", "/bindPhone", "/changePhone", "/certification", "/getUserInfo", "/autoLogin", "/order",
            "/sdkOrder", "/paymentOrder", "/redPacket/getSwitch", "/redPacket/getInfo", "/redPacket/getRecord",
            "/redPacket/add", "/redPacket/getLevelPrize", "/redPacket/withdraw"));

    private JsonObject route(String path, JsonObject req) {
        if (mRefused.contains(path)) return fail("服务繁忙，请稍后再试");
        User u = authed(req);
        if (NEEDS_LOGIN.contains(path) && u == null) return fail("登录已失效，请重新登录");
        switch (path) {
            // accounts
            case "/accountRegister": return accountRegister(req);
            case "/quickRegister": return quickRegister();
            case "/accountLogin": return accountLogin(req);
            case "/phoneLogin": return phoneLogin(req);
            case "/phoneRegister": return phoneRegister(req);
            case "/sendCode": return sendCode(req);
            case "/sendCodeV2": return sendCodeV2(u, req);
            case "/verifyCode": return verifyCode(req);
            case "/forgetPassword": return forgetPassword(req);
            case "/resetPassword": return resetPassword(u, req);
            case "/changePassword": return changePassword(u, req);
            case "/bindPhone": return bindPhone(u, req);
            case "/changePhone": return changePhone(u, req);
            case "/certification": return certification(u, req);
            case "/getUserInfo": return getUserInfo(u);
            case "/autoLogin": return loginAnswer(u, false, "登录成功");
            case "/game/loginCheck": return loginCheck(req);
            // init, anti-indulgence, pay limit
            case "/getVelvonexParams": return ok("ok", json("velvonex_params", json(
                    "privacy_policy_switch", mPrivacyPolicySwitch, "certification_switch", 1,
                    "certification_register", mCertificationRegister, "force_certification", mForceCertification)));
            case "/getReportInfo": return getReportInfo(req);
            case "/init": return antiIndulgence(req);
            case "/getLimitPayStatus": return getLimitPayStatus(req);
            // channel login and pay
            case "/oauth": return oauth(req);
            case "/order": return order(u, req);
            case "/sdkOrder": return sdkOrder(u, req);
            case "/payTypeList": return payTypeList();
            case "/paymentOrder": return paymentOrder(u, req);
            // misc
            case "/getCustomerService":
                return ok("ok", json("qq", "800012345", "phone", "400-000-0000", "email", "service@velvonex.example"));
            case "/getGameInfo": return getGameInfo(req);
            case "/getItems": return getItems();
            case "/deviceActive": return deviceActive(req);
            case "/agent/log": return ok("ok", json());
            case "/isShowNotice": return ok("ok", json("is_show_notice", mShowNotice,
                    "title", mShowNotice == 1 ? "系统公告" : "",
                    "content", mShowNotice == 1 ? "服务器将于今晚 2:00 至 4:00 停机维护。" : ""));
            case "/isForceUpdate": return isForceUpdate(req);
            // red packet (state per user)
            case "/redPacket/getSwitch": return ok("ok", json("red_packet_switch", mRedPacketSwitch));
            case "/redPacket/getInfo": return redPacketInfo(u, req);
            case "/redPacket/getRecord": return redPacketRecord(u, req);
            case "/redPacket/add": return redPacketAdd(u);
            case "/redPacket/getLevelPrize": return redPacketLevelPrize(u, req);
            case "/redPacket/withdraw": return redPacketWithdraw(u);
            default: return null;
        }
    }

    // ---- JSON ----

    private static JsonObject ok(String msg, JsonElement content) {
        return json("ret", 1, "msg", msg, "content", content);
    }

    private static JsonObject fail(String msg) {
        return json("ret", 0, "msg", msg, "content", json());
    }

    /** A JSON object from key, value pairs (values: JsonElement, Number or anything else as a string). */
    private static JsonObject json(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            String key = (String) kv[i];
            Object v = kv[i + 1];
            if (v instanceof JsonElement) o.add(key, (JsonElement) v);
            else if (v instanceof Number) o.addProperty(key, (Number) v);
            else o.addProperty(key, String.valueOf(v));
        }
        return o;
    }

    private static JsonArray strings(String... values) {
        JsonArray a = new JsonArray();
        for (String v : values) a.add(v);
        return a;
    }

    /** The object under key (also when sent as a JSON string), or an empty one. */
    private static JsonObject obj(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        if (e != null && e.isJsonPrimitive() && e.getAsJsonPrimitive().isString()) {
            try {
                e = JsonParser.parseString(e.getAsString());
            } catch (RuntimeException ignored) {
                return new JsonObject();
            }
        }
        return e != null && e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        if (e == null || e.isJsonNull()) return "";
        return e.isJsonPrimitive() ? e.getAsString().trim() : e.toString();
    }

    private static int toInt(String s, int def) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    // ---- accounts ----

    private User newUser(int regType, String name) {
        User u = new User();
        u.userId = String.valueOf(mNextUserId++);
        u.userName = name;
        u.regType = regType;
        u.regTime = System.currentTimeMillis() - mRegisteredDaysAgo * 86400000L;
        mUsers.put(u.userId, u);
        return u;
    }

    private User userByName(String name) {
        for (User u : mUsers.values()) {
            if (name.equals(u.userName)) return u;
        }
        return null;
    }

    private User userByPhone(String phone) {
        for (User u : mUsers.values()) {
            if (!phone.isEmpty() && phone.equals(u.phone)) return u;
        }
        return null;
    }

    /** The user whose access_token is sent, if it matches user.user_id when that is sent. */
    private User authed(JsonObject req) {
        String userId = mAccessTokens.get(str(obj(req, "velvonex_token"), "access_token"));
        String sentId = str(obj(req, "user"), "user_id");
        return userId != null && (sentId.isEmpty() || sentId.equals(userId)) ? mUsers.get(userId) : null;
    }

    private String newAuthorizeCode(User u) {
        String code = randomHex(16);
        mAuthorizeCodes.put(code, u.userId);
        return code;
    }

    /** content.velvonex_token.authorize_code (fresh, for the game server) + content.user{user_id, reg_status}. */
    private JsonObject loginAnswer(User u, boolean registered, String msg) {
        return ok(msg, json("velvonex_token", json("authorize_code", newAuthorizeCode(u)),
                "user", json("user_id", u.userId, "user_name", u.userName, "reg_status", registered ? 1 : 0)));
    }

    private JsonObject accountRegister(JsonObject req) {
        JsonObject vu = obj(req, "velvonex_user");
        String name = str(vu, "user_name");
        if (name.isEmpty() || str(vu, "password").isEmpty()) return fail("账号和密码不能为空");
        if (userByName(name) != null) return fail("该账号已被注册");
        User u = newUser(REG_ACCOUNT, name);
        u.password = str(vu, "password");
        return loginAnswer(u, true, "注册成功");
    }

    /** Makes a user name and a plaintext password (answered once; only its md5 is kept). */
    private JsonObject quickRegister() {
        String name;
        do {
            name = "vx" + (100000 + mRandom.nextInt(900000));
        } while (userByName(name) != null);
        String plain = randomHex(4);
        newUser(REG_QUICK, name).password = md5(plain);
        return ok("注册成功", json("velvonex_user", json("user_name", name, "password", plain)));
    }

    /** user_name may also be the bound phone. */
    private JsonObject accountLogin(JsonObject req) {
        JsonObject vu = obj(req, "velvonex_user");
        User u = userByName(str(vu, "user_name"));
        if (u == null) u = userByPhone(str(vu, "user_name"));
        if (u == null || u.password.isEmpty() || !u.password.equals(str(vu, "password"))) return fail("账号或密码错误");
        return loginAnswer(u, false, "登录成功");
    }

    /**
     * A code sent to the phone (any scene) logs in. An unknown phone is registered by it (named
     * after the phone, no password) and answers reg_status 1.
     */
    private JsonObject phoneLogin(JsonObject req) {
        JsonObject vu = obj(req, "velvonex_user");
        String phone = str(vu, "mobile_phone");
        User u = userByPhone(phone);
        if (u == null && userByName(phone) != null) return fail("该手机号已注册");
        if (!useCode(phone, null, str(vu, "verify_code"))) return fail("验证码错误");
        boolean registered = u == null;
        if (registered) {
            u = newUser(REG_PHONE, phone);
            u.phone = phone;
        }
        return loginAnswer(u, registered, "登录成功");
    }

    private JsonObject phoneRegister(JsonObject req) {
        JsonObject vu = obj(req, "velvonex_user");
        String phone = str(vu, "mobile_phone");
        if (userByPhone(phone) != null || userByName(phone) != null) return fail("该手机号已注册");
        if (!useCode(phone, null, str(vu, "verify_code"))) return fail("验证码错误");
        User u = newUser(REG_PHONE, phone);
        u.phone = phone;
        u.password = str(vu, "password");
        return loginAnswer(u, true, "注册成功");
    }

    private JsonObject sendCode(JsonObject req) {
        String phone = str(obj(req, "user"), "mobile_phone");
        String scene = str(req, "scene");
        if (!phone.matches("1\\d{10}")) return fail("请输入正确的手机号");
        if (scene.equals("forget_password") && userByPhone(phone) == null) return fail("该手机号未绑定账号");
        if (scene.equals("bind_phone") && userByPhone(phone) != null) return fail("该手机号已被绑定");
        makeCode(phone, scene);
        return ok("验证码已发送", json());
    }

    /** Sends to the phone bound to the logged-in user. */
    private JsonObject sendCodeV2(User u, JsonObject req) {
        if (u.phone.isEmpty()) return fail("该账号未绑定手机");
        makeCode(u.phone, str(req, "scene"));
        return ok("验证码已发送", json());
    }

    /** Checks a code without using it up (the step that follows does). */
    private JsonObject verifyCode(JsonObject req) {
        JsonObject user = obj(req, "user");
        String phone = str(user, "mobile_phone");
        User u = mUsers.get(str(user, "user_id"));
        if (phone.isEmpty() && u != null) phone = u.phone;
        String code = mSmsCodes.get(phone + "|" + str(req, "scene"));
        return code != null && code.equals(str(user, "verify_code")) ? ok("验证成功", json()) : fail("验证码错误");
    }

    private JsonObject forgetPassword(JsonObject req) {
        JsonObject vu = obj(req, "velvonex_user");
        User u = userByPhone(str(vu, "mobile_phone"));
        if (u == null) return fail("该手机号未绑定账号");
        return setPassword(u, vu);
    }

    /** Logged in: a new password by a code sent to the bound phone (sendCodeV2, scene forget_password). */
    private JsonObject resetPassword(User u, JsonObject req) {
        if (u.phone.isEmpty()) return fail("该账号未绑定手机");
        return setPassword(u, obj(req, "velvonex_user"));
    }

    private JsonObject setPassword(User u, JsonObject vu) {
        if (str(vu, "password").isEmpty()) return fail("密码不能为空");
        if (!useCode(u.phone, "forget_password", str(vu, "verify_code"))) return fail("验证码错误");
        u.password = str(vu, "password");
        return ok("密码已重置", json());
    }

    private JsonObject changePassword(User u, JsonObject req) {
        JsonObject vu = obj(req, "velvonex_user");
        if (!u.password.equals(str(vu, "password"))) return fail("原密码错误");
        if (str(vu, "new_password").isEmpty()) return fail("新密码不能为空");
        u.password = str(vu, "new_password");
        return ok("密码修改成功", json());
    }

    private JsonObject bindPhone(User u, JsonObject req) {
        JsonObject user = obj(req, "user");
        String phone = str(user, "mobile_phone");
        if (!u.phone.isEmpty()) return fail("该账号已绑定手机");
        if (userByPhone(phone) != null) return fail("该手机号已被绑定");
        if (!useCode(phone, "bind_phone", str(user, "verify_code"))) return fail("验证码错误");
        u.phone = phone;
        return ok("绑定成功", json());
    }

    /** The old phone's code (scene unbind_phone) and the new phone's code (scene bind_phone). */
    private JsonObject changePhone(User u, JsonObject req) {
        JsonObject user = obj(req, "user");
        String phone = str(user, "mobile_phone");
        String bindCode = str(req, "bind_verify_code").isEmpty() ? str(user, "verify_code") : str(req, "bind_verify_code");
        if (u.phone.isEmpty()) return fail("该账号未绑定手机");
        if (userByPhone(phone) != null) return fail("该手机号已被绑定");
        String oldCode = mSmsCodes.get(u.phone + "|unbind_phone");
        if (oldCode == null || !oldCode.equals(str(req, "unbind_verify_code"))) return fail("原手机验证码错误");
        if (!useCode(phone, "bind_phone", bindCode)) return fail("验证码错误");
        mSmsCodes.remove(u.phone + "|unbind_phone");
        u.phone = phone;
        return ok("换绑成功", json());
    }

    /** An 18-character ID card with a valid birth date verifies the user and sets the age from it. */
    private JsonObject certification(User u, JsonObject req) {
        JsonObject user = obj(req, "user");
        String name = str(user, "real_name");
        String id = str(user, "id_card").toUpperCase();
        if (name.isEmpty()) return fail("请输入真实姓名");
        LocalDate birth = null;
        if (id.matches("\\d{17}[0-9X]")) {
            try {
                birth = LocalDate.parse(id.substring(6, 14), DateTimeFormatter.BASIC_ISO_DATE);
            } catch (DateTimeParseException ignored) {
                birth = null;
            }
        }
        if (birth == null || birth.isAfter(LocalDate.now())) return fail("身份证号码格式错误");
        u.age = Period.between(birth, LocalDate.now()).getYears();
        u.certified = 1;
        return ok("实名认证成功", json());
    }

    private JsonObject getUserInfo(User u) {
        return ok("ok", json("user", json("user_id", u.userId, "user_name", u.userName, "age", String.valueOf(u.age),
                "is_bind_phone", u.phone.isEmpty() ? 0 : 1, "mobile_phone", u.phone, "is_certification", u.certified,
                "force_certification", mForceCertification, "reg_time", String.valueOf(u.regTime),
                "reg_type", u.regType), "channel_token", json()));
    }

    /** The game server's check: trades an authorize code (once) for the user's access token. */
    private JsonObject loginCheck(JsonObject req) {
        String userId = mAuthorizeCodes.remove(str(req, "authorize_code"));
        if (userId == null) return fail("authorize_code 无效或已使用");
        String token = randomHex(16);
        mAccessTokens.put(token, userId);
        return ok("ok", json("user_id", userId, "access_token", token,
                "expire", String.valueOf(System.currentTimeMillis() / 1000 + 7 * 24 * 3600)));
    }

    private void makeCode(String phone, String scene) {
        String code = String.valueOf(100000 + mRandom.nextInt(900000));
        mSmsCodes.put(phone + "|" + scene, code);
        mLastCodes.put(phone, code);
    }

    /** Uses up a matching code for phone+scene; scene null = a code of any scene for the phone. */
    private boolean useCode(String phone, String scene, String code) {
        if (phone.isEmpty() || code.isEmpty()) return false;
        for (Map.Entry<String, String> e : mSmsCodes.entrySet()) {
            boolean keyMatches = scene == null ? e.getKey().startsWith(phone + "|") : e.getKey().equals(phone + "|" + scene);
            if (keyMatches && e.getValue().equals(code)) {
                mSmsCodes.remove(e.getKey());
                return true;
            }
        }
        return false;
    }

    // ---- anti-indulgence, pay limit ----

    private Play play(String userId) {
        Play p = mPlay.get(userId);
        if (p == null) {
            p = new Play();
            mPlay.put(userId, p);
        }
        if (!p.day.equals(LocalDate.now())) {
            p.day = LocalDate.now();
            p.minutes = 0;
        }
        return p;
    }

    /** status 1 (send heartbeats every span minutes) for a minor, 0 for an adult. */
    private JsonObject getReportInfo(JsonObject req) {
        JsonObject user = obj(req, "user");
        if (str(user, "user_id").isEmpty()) return fail("缺少用户信息");
        int age = toInt(str(user, "age"), 18);
        play(str(user, "user_id")).age = age;
        return ok("ok", json("status", age < 18 ? 1 : 0, "span", mReportSpan));
    }

    /** Heartbeat: adds extra.span minutes to today's play; a minor near the budget gets 2, past it 3. */
    private JsonObject antiIndulgence(JsonObject req) {
        String userId = str(obj(req, "user"), "user_id");
        if (userId.isEmpty()) return fail("缺少用户信息");
        Play p = play(userId);
        p.minutes += Math.max(0, toInt(str(obj(req, "extra"), "span"), mReportSpan));
        User u = mUsers.get(userId);
        int age = u != null && u.certified == 1 ? u.age : p.age;
        boolean minor = age >= 0 && age < 18;
        int left = mPlayBudgetMinutes - p.minutes;
        if (minor && left <= 0) {
            return ok("ok", json("status", 3, "title", "防沉迷提示", "toast", "您今日的游戏时间已用完，请注意休息，游戏即将退出。"));
        } else if (minor && left <= Math.max(mReportSpan, 10)) {
            return ok("ok", json("status", 2, "title", "防沉迷提示", "toast", "您今日的游戏时间还剩" + left + "分钟，请合理安排游戏时间。"));
        }
        return ok("ok", json("status", 1, "title", "防沉迷提示", "toast", "您今日已游戏" + p.minutes + "分钟。"));
    }

    /** cp_money is in yuan; a minor's single order is capped (under 8: nothing, under 16: 50, under 18: 100). */
    private JsonObject getLimitPayStatus(JsonObject req) {
        BigDecimal money;
        try {
            money = new BigDecimal(str(obj(req, "cp_order"), "cp_money"));
        } catch (NumberFormatException e) {
            return fail("订单金额错误");
        }
        int age = toInt(str(obj(req, "user"), "age"), 18);
        BigDecimal limit = mPayLimit;
        String toast = "单笔充值金额不能超过" + limit.stripTrailingZeros().toPlainString() + "元。";
        if (age < 8) {
            limit = BigDecimal.ZERO;
            toast = "根据国家规定，未满8周岁的用户不能充值。";
        } else if (age < 18) {
            limit = limit.min(new BigDecimal(age < 16 ? 50 : 100));
            toast = "根据国家规定，未满" + (age < 16 ? 16 : 18) + "周岁的用户单笔充值不能超过"
                    + limit.stripTrailingZeros().toPlainString() + "元。";
        }
        boolean limited = money.compareTo(limit) > 0;
        return ok("ok", json("status", limited ? 2 : 1, "title", limited ? "充值限制" : "", "toast", limited ? toast : ""));
    }

    // ---- channel login and pay ----

    /**
     * Channel login: login_params naming a known authorize_code or user_id log that user in; any
     * other login_params stand for one channel account (made on first sight).
     */
    private JsonObject oauth(JsonObject req) {
        JsonElement params = req.get("login_params");
        if (params == null || params.isJsonNull() || str(req, "login_params").isEmpty()) return fail("缺少登录参数");
        JsonObject p = obj(req, "login_params");
        String userId = mAuthorizeCodes.remove(str(p, "authorize_code"));
        User u = mUsers.get(userId != null ? userId : str(p, "user_id"));
        for (User each : mUsers.values()) {
            if (u == null && params.toString().equals(each.channelKey)) u = each;
        }
        if (u == null) {
            u = newUser(REG_CHANNEL, "ch" + mNextUserId);
            u.channelKey = params.toString();
        }
        return ok("ok", json("velvonex_token", json("authorize_code", newAuthorizeCode(u))));
    }

    private Order newOrder(User u, JsonObject cpOrder, String prefix) {
        Order o = new Order();
        o.orderNo = prefix + LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyyMMddHHmmss"))
                + String.format("%04d", mNextOrder++);
        o.userId = u.userId;
        o.cpOrder = cpOrder;
        mOrders.put(o.orderNo, o);
        return o;
    }

    private static boolean validMoney(JsonObject cpOrder) {
        try {
            return new BigDecimal(str(cpOrder, "cp_money")).signum() > 0;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /** Channel pay (JuHeProject): content.payment{payment_no, notify_url}, content.pay_params{pay_url}. */
    private JsonObject order(User u, JsonObject req) {
        JsonObject cpOrder = obj(req, "cp_order");
        if (!validMoney(cpOrder)) return fail("订单金额错误");
        Order o = newOrder(u, cpOrder, "P");
        o.payType = str(obj(req, "payment"), "pay_type");
        return ok("ok", json("payment", json("payment_no", o.orderNo, "notify_url", getUrl() + "/notify?payment_no=" + o.orderNo),
                "pay_params", json("pay_url", getUrl() + "/pay?order_no=" + o.orderNo)));
    }

    private JsonObject sdkOrder(User u, JsonObject req) {
        JsonObject cpOrder = obj(req, "cp_order");
        if (!validMoney(cpOrder)) return fail("订单金额错误");
        return ok("ok", json("velvonex_order_no", newOrder(u, cpOrder, "VX").orderNo));
    }

    private JsonObject payTypeList() {
        JsonArray list = new JsonArray();
        list.add(json("pay_type", "alipay", "pay_name", "支付宝"));
        list.add(json("pay_type", "wechat", "pay_name", "微信"));
        return ok("ok", list);
    }

    private JsonObject paymentOrder(User u, JsonObject req) {
        Order o = mOrders.get(str(obj(req, "velvonex_order"), "velvonex_order_no"));
        if (o == null || !o.userId.equals(u.userId)) return fail("订单不存在");
        String payType = str(obj(req, "payment"), "pay_type");
        if (!payType.equals("alipay") && !payType.equals("wechat")) return fail("不支持的支付方式");
        o.payType = payType;
        return ok("ok", json("velvonex_order_no", o.orderNo,
                "pay_params", json("pay_url", getUrl() + "/pay?order_no=" + o.orderNo + "&pay_type=" + payType)));
    }

    /**
     * GET /pay?order_no=..: where the pay URL points. The payment apps are outside, so nothing here
     * pays: the page only shows the order, unpaid.
     */
    private String payPage(String orderNo) {
        Order o = mOrders.get(orderNo);
        if (o == null) return null;
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>支付</title></head><body>"
                + "<h3>待支付</h3><p>订单号：" + escape(o.orderNo) + "</p><p>商品："
                + escape(str(obj(o.cpOrder, "product"), "product_name")) + "</p><p>金额："
                + escape(str(o.cpOrder, "cp_money")) + " 元</p><p>支付方式：" + escape(String.valueOf(o.payType))
                + "</p></body></html>";
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    // ---- misc ----

    /** Offers the latest version when it is newer than the game_version the game sent. */
    private JsonObject isForceUpdate(JsonObject req) {
        String current = str(obj(req, "game"), "game_version");
        if (mLatestGameVersion == null || compareVersions(mLatestGameVersion, current) <= 0) {
            return ok("ok", json("is_update", 0, "is_force", 0, "version", current, "update_url", "", "update_desc", ""));
        }
        return ok("ok", json("is_update", 1, "is_force", mLatestIsForce, "version", mLatestGameVersion,
                "update_url", "https://game.example/download/" + mLatestGameVersion + ".apk",
                "update_desc", "当前版本 " + current + "，请更新到 " + mLatestGameVersion));
    }

    /** Compares dotted versions part by part as numbers; a missing or non-numeric part counts as 0. */
    private static int compareVersions(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int c = Integer.compare(i < x.length ? toInt(x[i], 0) : 0, i < y.length ? toInt(y[i], 0) : 0);
            if (c != 0) return c;
        }
        return 0;
    }

    private JsonObject getGameInfo(JsonObject req) {
        String gameId = str(obj(req, "game"), "game_id");
        return ok("ok", json("game_id", gameId, "game_name", gameId.isEmpty() ? "示例游戏" : "示例游戏 " + gameId));
    }

    /** Also lists entries that a newer server offers and this SDK doesn't show (online_chat, gift_code). */
    private JsonObject getItems() {
        JsonArray list = new JsonArray();
        list.add(json("personal", strings("account")));
        list.add(json("customer_service", strings("customer_help", "faq", "online_chat")));
        list.add(json("benefits", strings("benefits", "gift_code")));
        return ok("ok", list);
    }

    /** Records the device; is_new 1 the first time it is seen. */
    private JsonObject deviceActive(JsonObject req) {
        JsonObject device = obj(req, "device");
        String id = str(device, "device_uuid").isEmpty() ? str(device, "android_id") : str(device, "device_uuid");
        return ok("ok", json("is_new", mActiveDevices.add(id) ? 1 : 0));
    }

    // ---- red packet (state per user) ----

    private boolean activityEnded() {
        return mRedPacketDaysLeft <= 0;
    }

    private static int roleLevel(JsonObject req) {
        return toInt(str(obj(req, "role"), "role_level"), 0);
    }

    private JsonObject redPacketInfo(User u, JsonObject req) {
        BigDecimal total = BigDecimal.ZERO;
        for (String prize : TIER_PRIZES) total = total.add(new BigDecimal(prize));
        JsonObject activity = json("activity_id", ACTIVITY_ID, "name", "升级领红包",
                "description", "参加活动后，角色等级每达到一档即可领取红包，余额满" + WITHDRAW_CONDITION + "元可提现到微信。",
                "reward_condition", WITHDRAW_CONDITION.toPlainString(),
                "remaining_days", String.valueOf(Math.max(0, mRedPacketDaysLeft)),
                "packet_name", strings("升级红包"), "total_prize", total.toPlainString(),
                "status", activityEnded() ? 0 : u.rpJoined ? 2 : 1);
        JsonObject role = obj(req, "role");
        return ok("ok", json("activity_info", activity,
                "role_info", strings("角色：" + str(role, "role_name"), "区服：" + str(obj(req, "server"), "server_name"),
                        "等级：" + str(role, "role_level")),
                "red_packet_info", json("balance", u.rpBalance.toPlainString(),
                        "status", u.rpBalance.signum() > 0 && !u.rpWithdrawn ? 1 : 2)));
    }

    /** One row per tier: 2 received, 3 ended, 4 claimable (joined and role level reached), else 1. */
    private JsonObject redPacketRecord(User u, JsonObject req) {
        JsonArray list = new JsonArray();
        for (int i = 0; i < TIER_LEVELS.length; i++) {
            int status;
            if (u.rpClaimed.contains(TIER_LEVELS[i])) status = 2;
            else if (activityEnded()) status = 3;
            else if (u.rpJoined && roleLevel(req) >= TIER_LEVELS[i]) status = 4;
            else status = 1;
            list.add(json("desc", "角色等级达到" + TIER_LEVELS[i] + "级", "prize", TIER_PRIZES[i],
                    "status", status, "level", TIER_LEVELS[i]));
        }
        return ok("ok", list);
    }

    private JsonObject redPacketAdd(User u) {
        if (activityEnded()) return fail("活动已结束");
        if (u.rpJoined) return fail("您已参加该活动");
        u.rpJoined = true;
        return ok("参加成功", json());
    }

    private JsonObject redPacketLevelPrize(User u, JsonObject req) {
        int level = toInt(str(obj(req, "level_red_packet"), "level"), -1);
        int tier = Arrays.binarySearch(TIER_LEVELS, level);
        if (tier < 0) return fail("奖励不存在");
        if (!u.rpJoined) return fail("请先参加活动");
        if (activityEnded()) return fail("活动已结束");
        if (u.rpClaimed.contains(level)) return fail("该奖励已领取");
        if (roleLevel(req) < level) return fail("角色等级未达到" + level + "级");
        u.rpClaimed.add(level);
        u.rpBalance = u.rpBalance.add(new BigDecimal(TIER_PRIZES[tier]));
        u.rpWithdrawn = false;
        return ok("领取成功", json());
    }

    /** ret 2 = WeChat not bound yet; ret 1 = withdrawn (the balance goes to 0). */
    private JsonObject redPacketWithdraw(User u) {
        if (u.rpBalance.signum() <= 0 || u.rpWithdrawn) return fail("暂无可提现余额");
        if (u.rpBalance.compareTo(WITHDRAW_CONDITION) < 0) return fail("余额满" + WITHDRAW_CONDITION + "元才能提现");
        if (!mWeixinBound) return json("ret", 2, "msg", "请先绑定微信", "content", json());
        String amount = u.rpBalance.toPlainString();
        u.rpBalance = BigDecimal.ZERO.setScale(2);
        u.rpWithdrawn = true;
        return ok("提现成功，" + amount + "元将转入微信零钱", json());
    }

    // ---- helpers ----

    private String randomHex(int bytes) {
        byte[] b = new byte[bytes];
        mRandom.nextBytes(b);
        return hex(b);
    }

    private static String md5(String text) {
        try {
            return hex(MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte x : bytes) sb.append(String.format("%02x", x));
        return sb.toString();
    }

    /**
     * The H5 cashier PayActivity loads (index.html#/). It asks the app for the order with
     * {"jh_get":""}, offers 支付宝/微信, and every message carries jh_get. The agreement routes
     * (#/user_agreement, #/secret_agree) show a short text instead.
     */
    private static final String CASHIER_PAGE = "<!DOCTYPE html>\n"
            + "<html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\">\n"
            + "<title>收银台</title></head><body>\n"
            + "<div id=\"agree\" style=\"display:none\"><h3 id=\"agreeTitle\"></h3>"
            + "<p>这是测试用的协议页面，不是正式协议。</p></div>\n"
            + "<div id=\"cashier\"><h3>收银台</h3><p id=\"order\">正在获取订单…</p>\n"
            + "<button onclick=\"send('alipay')\">支付宝</button> <button onclick=\"send('wechat')\">微信</button>\n"
            + "<p><button onclick=\"send('无情离开')\">离开</button> "
            + "<button id=\"done\" style=\"display:none\" onclick=\"send('支付完成')\">支付完成</button></p></div>\n"
            + "<script>\n"
            + "function send(v){ if(!window.android){return '';} return window.android.jhGetObject(JSON.stringify({jh_get:v})); }\n"
            + "function find(o,k){ if(!o||typeof o!=='object'){return null;} if(o[k]!==undefined){return o[k];}"
            + " for(var n in o){var r=find(o[n],k); if(r!==null){return r;}} return null; }\n"
            + "function PayResult(){ document.getElementById('done').style.display='inline'; }\n"
            + "var h=location.hash;\n"
            + "if(h.indexOf('agree')>=0){ document.getElementById('cashier').style.display='none';"
            + " document.getElementById('agree').style.display='block';"
            + " document.getElementById('agreeTitle').innerText=h.indexOf('secret')>=0?'隐私政策':'用户协议'; }\n"
            + "else { var t=send(''); var o=null; try{o=JSON.parse(t);}catch(e){}\n"
            + " document.getElementById('order').innerText=o?('商品：'+(find(o,'product_name')||'')+'  金额：'"
            + "+(find(o,'cp_money')||'')+' 元'):'未获取到订单'; }\n"
            + "</script></body></html>\n";
}
