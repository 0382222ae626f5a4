/*
 * Tests the SDK's login flows as a game sees them, from ChannelApi calls through the SDK's screens
 * and back. Every test begins with start(), which initialises ChannelApi and registers a logout
 * listener; all game callbacks go through listener() into mGame as tagged text, which helpers such
 * as gameServerCheck read and clear. The game server's part is played by direct HTTP posts, and
 * outcomes are checked in SharedPreferencesHelper values, toasts, dialogs and the activities
 * queued on Robolectric shadows. Covered are first-login choices, account login after logout,
 * token-based returning login, update and notice dialogs, the repeated-failure screen and the tip
 * shown after loginBack.
 */
package com.velvonex.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.velvonex.StandInTestCase;
import com.velvonex.api.ChannelApi;
import com.velvonex.base.utils.MD5Util;
import com.velvonex.base.utils.SharedPreferencesHelper;
import com.velvonex.base.statistics.bean.UserBean;
import com.velvonex.base.statistics.observer.EventMessage;
import com.velvonex.base.statistics.observer.ObserverManager;
import com.velvonex.common.bean.LoginInfo;
import com.velvonex.common.bean.UserInfo;
import com.velvonex.common.interfaces.CallBackListener;
import com.velvonex.plugin.appease.ui.loginfail.LoginFailActivity;
import com.velvonex.plugin.jhlogin.JHLoginPlugin;
import com.velvonex.plugin.jhlogin.ui.forget.ForgetFirstActivity;
import com.velvonex.plugin.jhlogin.ui.home.SelectLoginActivity;
import com.velvonex.plugin.jhlogin.ui.login.AutoLoginTipActivity;
import com.velvonex.plugin.jhlogin.ui.login.LoginActivity;
import com.velvonex.plugin.jhlogin.ui.register.RegisterActivity;
import com.velvonex.sdk.mkt.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Login and account jobs, from the game's ChannelApi call through the SDK's screens and back. */
public class LoginTest extends StandInTestCase {
    /** What the game heard: "init:..", "code:<authorize code>", "logout:..", "fail:<code><msg>". */
    private final StringBuilder mGame = new StringBuilder();

    @Test
    public void firstLoginQuickGameSavesTheAccountPictureAndLogsIn() throws Exception {
        Activity game = start();
        Activity select = firstLogin(game);
        // Choosing quick game opens the auto-login tip screen.
        select.findViewById(R.id.lin_fastgame).performClick();
        AutoLoginTipActivity tip = next(select);
        // The authorize code is collected first, so the login is already complete before the
        // permission answers below.
        JsonObject token = gameServerCheck();
        ShadowActivity.PermissionsRequest asked = shadowOf(tip).getLastRequestedPermission();
        assertEquals(1, asked.requestCode);
        shadowOf(tip.getApplication()).grantPermissions(asked.requestedPermissions);
        // Robolectric records the request but does not answer it, so the result is delivered by
        // hand; 0 in the results array is PackageManager.PERMISSION_GRANTED.
        tip.onRequestPermissionsResult(1, asked.requestedPermissions, new int[]{0});
        assertEquals("帐号密码已保存在手机图库中", ShadowToast.getTextOfLatestToast());
        File gallery = new File(Environment.getExternalStorageDirectory(), "velvonex");
        // A granted permission writes exactly one picture into the SDK's folder under external
        // storage.
        assertEquals(1, gallery.list().length);
        gallery.listFiles()[0].delete(); // a gallery that can't be written: the player is told so
        // The folder is replaced by an empty file of the same name, so the second save cannot
        // write there.
        assertTrue(gallery.delete() && gallery.createNewFile());
        tip.onRequestPermissionsResult(1, asked.requestedPermissions, new int[]{0});
        assertEquals("帐号密码保存到图库失败，请牢记帐号密码", ShadowToast.getTextOfLatestToast());
        assertTrue(tip.isFinishing());
        String name = pref("username");
        // The saved-accounts JSON must hold the generated name with its password directly after
        // it.
        assertTrue(pref("userall").contains("\"name\":\"" + name + "\",\"password\":\"" + pref("userpassword")));
        // The saved credentials log in on the server as the same user the game received.
        assertEquals(token.get("user_id"), serverLogin(name, pref("userpassword")).get("user_id"));
        loginBack(game, token);
        // The first-login marker is written asynchronously after loginBack, so this waits for it.
        idleUntil(() -> !pref("isfirst_login").isEmpty());
        assertEquals("first_login", pref("isfirst_login"));
        assertEquals("quick_account", pref(token.get("user_id").getAsString() + "quick_account"));
        // Three seconds of looper time let any delayed screen start before the queue is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        for (Intent i; (i = shadowOf(game).getNextStartedActivity()) != null; ) {
            assertNull(i.getComponent()); // the storage permission request only: no tip for a quick game
        }
    }

    @Test
    public void firstLoginAccountRegistersOnlyWhatTheRulesAllow() throws Exception {
        Activity select = firstLogin(start());
        select.findViewById(R.id.lin_account).performClick();
        RegisterActivity register = next(select);
        // Each refused click covers one rule, in the order the screen checks them: empty account,
        // short account, empty password, short password, then the unchecked agreement; each later
        // rule is reached only because the fields typed before already satisfy the earlier ones.
        refused(register, R.id.bt_register, "请先输入帐号");
        type(register, R.id.et_account, "ab");
        refused(register, R.id.bt_register, "帐号不符合要求");
        type(register, R.id.et_account, "player01");
        refused(register, R.id.bt_register, "请先输入密码");
        type(register, R.id.et_password, "12");
        refused(register, R.id.bt_register, "密码不符合要求");
        type(register, R.id.et_password, "secret1");
        refused(register, R.id.bt_register, "请先同意用户协议哦");
        ((CheckBox) register.findViewById(R.id.checkbox)).setChecked(true);
        register.findViewById(R.id.bt_register).performClick();
        // Registration logs the game in as the same account that now logs in on the server.
        assertEquals(gameServerCheck().get("user_id"), serverLogin("player01", "secret1").get("user_id"));
        assertSavedManualLogin("player01", "secret1");
        assertTrue(register.isFinishing());
    }

    @Test
    public void firstLoginPhoneRegistersANewPhoneWithTheCodeSent() throws Exception {
        Activity select = firstLogin(start());
        select.findViewById(R.id.lin_phonenum).performClick();
        LoginActivity login = next(select);
        assertEquals(View.VISIBLE, login.findViewById(R.id.lin_phone_login).getVisibility());
        // Ten digits are refused; the eleven-digit number below is accepted.
        type(login, R.id.et_phonenum, "1380013800");
        refused(login, R.id.bt_getcode, "请输入正确的手机号");
        type(login, R.id.et_phonenum, "13800138000");
        login.findViewById(R.id.bt_getcode).performClick();
        idleUntil(() -> "验证码已发送，请注意查收".equals(ShadowToast.getTextOfLatestToast()));
        TextView getCode = login.findViewById(R.id.bt_getcode);
        // Once the code is sent the button shows a countdown and stops taking clicks.
        assertTrue(getCode.getText().toString().contains("重新获取(") && !getCode.isClickable());
        refused(login, R.id.bt_phone_login, "请输入验证码");
        type(login, R.id.et_code, server.lastCode("13800138000"));
        refused(login, R.id.bt_phone_login, "请先同意用户协议哦");
        ((CheckBox) login.findViewById(R.id.checkbox)).setChecked(true);
        login.findViewById(R.id.bt_phone_login).performClick();
        gameServerCheck();
        // Phone login has no password, so the empty string skips the password check in
        // assertSavedManualLogin.
        assertSavedManualLogin("13800138000", "");
        // Sixty-one seconds of looper time outlast the countdown, after which the label reads
        // plain again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals("重新获取", getCode.getText().toString());
    }

    @Test
    public void accountLoginAfterLogoutRefusesAWrongPasswordAndOffersSavedAccounts() throws Exception {
        registered("player02");
        Activity game = start();
        SharedPreferencesHelper.put("isfirst_login", "first_login");
        // A saved-accounts list with one entry, which the tv_more picker below offers.
        SharedPreferencesHelper.put("userall", "{\"person\":[{\"name\":\"player02\",\"password\":\"secret9\"}]}");
        ChannelApi.getInstance().logout(game, listener("logout:"));
        // Drops whatever the logout call reported, so gameServerCheck later sees only the login
        // code.
        mGame.setLength(0);
        ChannelApi.getInstance().login(game, listener("code:"));
        LoginActivity login = next(game);
        login.findViewById(R.id.tv_phone_login).performClick();
        assertEquals(View.VISIBLE, login.findViewById(R.id.lin_phone_login).getVisibility());
        login.findViewById(R.id.tv_account_login).performClick();
        assertEquals(View.VISIBLE, login.findViewById(R.id.lin_account_login).getVisibility());
        type(login, R.id.et_account, "player02");
        type(login, R.id.et_password, "wrong22");
        ((CheckBox) login.findViewById(R.id.checkbox)).setChecked(true);
        // player02 was registered with secret9, so the server refuses wrong22 and its error toast
        // is awaited.
        login.findViewById(R.id.bt_login).performClick();
        idleUntil(() -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        login.findViewById(R.id.tv_more).performClick();
        // Picking the first saved account fills in player02 and secret9, which then log in.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        login.findViewById(R.id.bt_login).performClick();
        gameServerCheck();
        assertSavedManualLogin("player02", "secret9");
        // The forget and register links each start their screen at once, so the queue is read
        // without waiting.
        login.findViewById(R.id.tv_forget).performClick();
        assertEquals(ForgetFirstActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        login.findViewById(R.id.tv_register).performClick();
        assertEquals(RegisterActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void returningLoginUsesTheStoredTokenAndFallsBackToAccountLogin() throws Exception {
        JsonObject user = registered("player04");
        Activity game = start();
        returningPlayer(user, "player04");
        // With a stored valid token the login needs no screen: the authorize code reaches the game
        // directly.
        ChannelApi.getInstance().login(game, listener("code:"));
        assertEquals(user.get("user_id"), gameServerCheck().get("user_id"));
        assertEquals("login_common", pref("isquickgame"));
        // A token the server rejects sends the player to the login screen in account mode with an
        // expiry toast.
        SharedPreferencesHelper.put("access_token", "expired");
        ChannelApi.getInstance().login(game, listener("code:"));
        LoginActivity login = opened(game);
        assertEquals("登录已失效，请重新登录", ShadowToast.getTextOfLatestToast());
        assertEquals("account", login.getIntent().getStringExtra("logintype"));
        // With the server stopped the same fallback happens, and the game hears neither success
        // nor failure.
        server.stop();
        ChannelApi.getInstance().login(game, listener("code:"));
        login = opened(game);
        assertEquals("account", login.getIntent().getStringExtra("logintype"));
        assertEquals("", mGame.toString());
    }

    @Test
    public void pendingNoticeShowsAfterTheUpdateCheckAndClosingItGoesOnToLogin() throws Exception {
        server.setShowNotice(1);
        // Version 9.1 with flag 0 is an optional update; the later block uses flag 1 for a forced
        // one.
        server.setLatestGameVersion("9.1", 0);
        Activity game = start();
        // The installed version is set below the latest one so the update dialog appears.
        shadowOf(game.getPackageManager()).getInternalMutablePackageInfo(game.getPackageName()).versionName = "1.2";
        ChannelApi.getInstance().login(game, listener("code:"));
        idleUntil(() -> ShadowDialog.getLatestDialog() != null);
        Dialog update = ShadowDialog.getLatestDialog();
        assertEquals("发现新版本 9.1", ((TextView) update.findViewById(R.id.tv_update_title)).getText().toString());
        assertEquals("当前版本 1.2，请更新到 9.1", ((TextView) update.findViewById(R.id.tv_update_desc)).getText().toString());
        update.findViewById(R.id.btn_update_cancel).performClick(); // an optional update declined
        assertFalse(update.isShowing());
        Dialog notice = ShadowDialog.getLatestDialog();
        assertEquals("系统公告", ((TextView) notice.findViewById(R.id.tv_notice_title)).getText().toString());
        // The notice shows only after the update dialog closes, and no screen has started while it
        // is open.
        assertNull(shadowOf(game).peekNextStartedActivity());
        notice.findViewById(R.id.btn_notice_close).performClick();
        assertFalse(notice.isShowing());
        Activity select = next(game);
        assertEquals(SelectLoginActivity.class, select.getClass());
        ConnectivityManager network = select.getSystemService(ConnectivityManager.class);
        NetworkInfo online = network.getActiveNetworkInfo();
        shadowOf(network).setActiveNetworkInfo(null); // offline: the game hears the failure
        select.findViewById(R.id.lin_fastgame).performClick();
        // The failure reaches the game synchronously, written as fail: followed by its code and
        // message.
        assertTrue(mGame.toString(), mGame.toString().startsWith("fail:1001"));
        mGame.setLength(0);
        shadowOf(network).setActiveNetworkInfo(online);
        select.findViewById(R.id.lin_fastgame).performClick();
        next(select);
        gameServerCheck();

        // A forced update keeps only 更新, which hands the download to a browser.
        server.setLatestGameVersion("9.2", 1);
        game = start();
        ChannelApi.getInstance().login(game, listener("code:"));
        // The earlier optional dialog is kept so the wait below accepts only a newly shown update
        // dialog.
        Dialog optional = update;
        idleUntil(() -> ShadowDialog.getLatestDialog() != optional
                && ShadowDialog.getLatestDialog().findViewById(R.id.btn_update_confirm) != null);
        update = ShadowDialog.getLatestDialog();
        // The forced dialog hides its cancel button, and confirming starts a view intent for the
        // download URL.
        assertEquals(View.GONE, update.findViewById(R.id.btn_update_cancel).getVisibility());
        update.findViewById(R.id.btn_update_confirm).performClick();
        Intent browser = shadowOf(game).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://game.example/download/9.2.apk", browser.getDataString());
    }

    @Test
    public void repeatedLoginFailureOpensTheAppeaseScreenAndCustomerService() throws Exception {
        Activity game = start();
        ChannelApi.getInstance().logout(game, listener("logout:")); // clears a count left by earlier tests
        // Nothing may open during the first calls: only after the third loginBack with an empty
        // UserInfo is the failure screen queued.
        for (int i = 0; i < 3; i++) {
            assertNull(shadowOf(game).peekNextStartedActivity());
            ChannelApi.getInstance().loginBack(game, new UserInfo());
        }
        Activity fail = next(game);
        assertEquals(LoginFailActivity.class, fail.getClass());
        fail.findViewById(R.id.btn_contact_customer).performClick();
        Activity contact = next(fail);
        TextView qq = contact.findViewById(R.id.tv_qq);
        // The contact screen fills its details after loading, so the first one is awaited before
        // the others are read.
        idleUntil(() -> qq.getText().toString().equals("800012345"));
        assertEquals("400-000-0000", ((TextView) contact.findViewById(R.id.tv_customer_phone)).getText().toString());
        assertEquals("service@velvonex.example", ((TextView) contact.findViewById(R.id.tv_customer_email)).getText().toString());
    }

    @Test
    public void loginBackFetchesTheUserShowsTheTipAndItsSwitchReachesLogout() throws Exception {
        JsonObject user = registered("player07");
        Activity game = start();
        returningPlayer(user, "player07");
        ChannelApi.getInstance().login(game, listener("code:"));
        JsonObject token = gameServerCheck();
        List<EventMessage<?>> events = new ArrayList<>();
        ObserverManager.Observer observer = events::add;
        // The observer records events posted while loginBack runs and is removed once the tip
        // screen has opened.
        ObserverManager.getInstance().addObserver(observer);
        JHLoginPlugin.fFloatMenu = null; // the float ball an earlier test's login left
        UserInfo info = loginBack(game, token);
        AutoLoginTipActivity tip = opened(game);
        ObserverManager.getInstance().removeObserver(observer);
        assertFalse(pref("register_time").isEmpty());
        // Among those events, the one with what 2 carries a UserBean for the logged-in user.
        assertEquals(info.getUserId(), ((UserBean) events.stream().filter(e -> e.what == 2).findFirst().get().obj).getUserId());
        // The float menu is created asynchronously after loginBack, so this waits for it.
        idleUntil(() -> JHLoginPlugin.fFloatMenu != null);
        assertEquals("player07，欢迎进入游戏", ((TextView) tip.findViewById(R.id.tv_title)).getText().toString());
        // The tip's switch-account control logs out: the game hears the switch message, the float
        // menu is cleared and the tip finishes.
        tip.findViewById(R.id.tv_chance).performClick();
        assertEquals("logout:切换帐号成功", mGame.toString());
        assertTrue(JHLoginPlugin.fFloatMenu == null && tip.isFinishing());
    }

    // ---- helpers ----

    /** The game starts: ChannelApi init (fresh preferences in each test) and its logout listener. */
    private Activity start() throws Exception {
        Activity game = gameActivity();
        ChannelApi.getInstance().init(game, listener("init:"));
        // Waits for the init callback, checks its exact text, then clears mGame so each test sees
        // only later callbacks.
        idleUntil(() -> mGame.length() > 0);
        assertEquals("init:初始化成功", mGame.toString());
        mGame.setLength(0);
        // Draining every queued start here means later calls to next and opened see only screens
        // the test itself caused.
        while (shadowOf(game).getNextStartedActivity() != null) {
            // the phone-state permission request that init made
        }
        ChannelApi.getInstance().setLogoutListener(listener("logout:"));
        return game;
    }

    /** The game logs in on a fresh install: the SDK offers the choice of login. */
    private Activity firstLogin(Activity game) throws Exception {
        ChannelApi.getInstance().login(game, listener("code:"));
        return next(game);
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    private CallBackListener listener(final String tag) {
        return new CallBackListener() {
            @Override
            public void onSuccess(Object o) {
                // Success appends the tag and, for a LoginInfo, only its authorize code, so a
                // login reads as code: followed by the code.
                mGame.append(tag).append(o instanceof LoginInfo ? ((LoginInfo) o).getAuthorizeCode() : o);
            }

            @Override
            public void onFailure(int code, String msg) {
                // Failures ignore the tag and read fail: with the numeric code and message run
                // together.
                mGame.append("fail:").append(code).append(msg);
            }
        };
    }

    /** Waits for the authorize code, then does the game server's part: content{user_id, access_token, expire}. */
    private JsonObject gameServerCheck() throws Exception {
        idleUntil(() -> mGame.length() > 0);
        assertTrue(mGame.toString(), mGame.toString().startsWith("code:"));
        // The prefix code: is five characters, so for code:abc this leaves abc.
        String code = mGame.substring(5);
        // Clearing mGame lets the next call wait for a fresh callback instead of matching this
        // one.
        mGame.setLength(0);
        return loginCheck(code);
    }

    /** The game hands the checked login back to the SDK. */
    private UserInfo loginBack(Activity game, JsonObject token) {
        UserInfo info = new UserInfo();
        info.setUserId(token.get("user_id").getAsString());
        info.setAccessToken(token.get("access_token").getAsString());
        // The expire value from the check is passed as the user's extra data.
        info.setExtraData(token.get("expire").getAsString());
        ChannelApi.getInstance().loginBack(game, info);
        return info;
    }

    /** The game server's check of an authorize code: content{user_id, access_token, expire}. */
    private JsonObject loginCheck(String code) throws Exception {
        return post("/game/loginCheck", "{\"authorize_code\":\"" + code + "\"}").getAsJsonObject("content");
    }

    /** An account made on the stand-in and its token, as an earlier session would have left them. */
    private JsonObject registered(String name) throws Exception {
        // The register answer already carries an authorize code, which is checked at once to yield
        // user_id, access_token and expire; every such account uses the password secret9.
        return loginCheck(post("/accountRegister", "{\"velvonex_user\":{\"user_name\":\"" + name + "\",\"password\":\""
                + MD5Util.md5("secret9") + "\"}}").getAsJsonObject("content").getAsJsonObject("velvonex_token")
                .get("authorize_code").getAsString());
    }

    /** Stores what an earlier login on this device left: the auto-login state. */
    private void returningPlayer(JsonObject user, String name) {
        SharedPreferencesHelper.put("isfirst_login", "first_login");
        SharedPreferencesHelper.put("username", name);
        SharedPreferencesHelper.put("user_id", user.get("user_id").getAsString());
        // These four keys are what let the next login proceed by token without a screen, as the
        // returning-login test shows.
        SharedPreferencesHelper.put("access_token", user.get("access_token").getAsString());
    }

    /** The next screen, once the SDK has asked for one (answers come on the main looper). */
    private <T extends Activity> T opened(Activity from) throws Exception {
        // Peeking leaves the queued start in place, so next can still take it after the wait.
        idleUntil(() -> shadowOf(from).peekNextStartedActivity() != null);
        return next(from);
    }

    private JsonObject serverLogin(String name, String password) throws Exception {
        // Returns content.user of the login answer, used to compare user ids.
        return post("/accountLogin", "{\"velvonex_user\":{\"user_name\":\"" + name + "\",\"password\":\""
                + MD5Util.md5(password) + "\"}}").getAsJsonObject("content").getAsJsonObject("user");
    }

    private JsonObject post(String path, String body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(server.getUrl() + path).openConnection();
        c.setDoOutput(true);
        c.getOutputStream().write(body.getBytes(StandardCharsets.UTF_8));
        // Reads the whole response body as one JSON object.
        return JsonParser.parseReader(new InputStreamReader(c.getInputStream(), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    /** A click the screen refuses: its message shows, no request starts, the game hears nothing. */
    private void refused(Activity screen, int button, String message) {
        screen.findViewById(button).performClick();
        assertEquals(message, ShadowToast.getTextOfLatestToast());
        // A loading dialog still showing would mean a request had started.
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading == null || !loading.isShowing());
        // The game must have heard nothing from the refused click.
        assertEquals("", mGame.toString());
    }

    private void type(Activity screen, int field, String text) {
        ((TextView) screen.findViewById(field)).setText(text);
    }

    private String pref(String key) {
        // String.valueOf turns the stored value into text, and a missing key gives the empty
        // default.
        return String.valueOf(SharedPreferencesHelper.getSharedPreference(key, ""));
    }

    private void assertSavedManualLogin(String name, String password) {
        assertEquals(name, pref("username"));
        assertTrue(pref("userall"), pref("userall").contains("\"name\":\"" + name + "\""));
        // An empty password, as after phone login, skips the stored-password check.
        if (!password.isEmpty()) {
            assertEquals(password, pref("userpassword"));
        }
        assertEquals("login_common", pref("isquickgame"));
        // The automatic-logon marker must be set to some value.
        assertFalse(pref("automatic_logon").isEmpty());
    }
}
