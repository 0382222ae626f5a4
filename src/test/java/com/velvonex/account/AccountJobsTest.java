package com.velvonex.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.velvonex.StandInTestCase;
import com.velvonex.api.ChannelApi;
import com.velvonex.base.utils.MD5Util;
import com.velvonex.base.utils.SharedPreferencesHelper;
import com.velvonex.common.bean.LoginInfo;
import com.velvonex.common.bean.PlayerBean;
import com.velvonex.common.bean.UserInfo;
import com.velvonex.common.bean.UserUploadBean;
import com.velvonex.common.interfaces.CallBackListener;
import com.velvonex.common.parse.project.ProjectManager;
import com.velvonex.plugin.jhlogin.JHLoginPlugin;
import com.velvonex.plugin.jhlogin.ui.bind.BindActivity;
import com.velvonex.plugin.jhlogin.ui.forget.ContactCustomerActivity;
import com.velvonex.plugin.jhlogin.ui.forget.ForgetFirstActivity;
import com.velvonex.plugin.jhlogin.ui.forget.ForgetSecondActivity;
import com.velvonex.plugin.jhlogin.ui.login.LoginActivity;
import com.velvonex.plugin.jhlogin.utils.SyncTimeService;
import com.velvonex.project.JuHeProject;
import com.velvonex.sdk.mkt.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

/** Account jobs: logout, player info, forget password, bind phone, exit, JuHeProject login. */
public class AccountJobsTest extends StandInTestCase {
    /**
     * Callback results in arrival order; successes add the payload, failures add code and message
     * joined into one string.
     */
    private final List<Object> mGot = new ArrayList<>();
    private Activity mGame;

    private final CallBackListener mListener = new CallBackListener() {
        @Override
        public void onSuccess(Object o) {
            mGot.add(o);
        }

        @Override
        public void onFailure(int code, String msg) {
            mGot.add(code + msg);
        }
    };

    /** POSTs to the stand-in as the game server would (or as a step the test does not cover). */
    private JsonObject post(String path, String body) throws Exception {
        // setDoOutput(true) turns the request into a POST; getInputStream throws on an error
        // status, so a refused step fails the test instead of returning JSON.
        HttpURLConnection c = (HttpURLConnection) new URL(server.getUrl() + path).openConnection();
        c.setDoOutput(true);
        c.getOutputStream().write(body.getBytes(StandardCharsets.UTF_8));
        return JsonParser.parseReader(new InputStreamReader(c.getInputStream(), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    private String str(JsonObject o, String path) {
        // The dot is escaped because split takes a regex; for
        // "content.velvonex_token.authorize_code" the loop steps into content and velvonex_token
        // and then reads authorize_code as a string.
        String[] keys = path.split("\\.");
        for (int i = 0; i < keys.length - 1; i++) o = o.getAsJsonObject(keys[i]);
        return o.get(keys[keys.length - 1]).getAsString();
    }

    private void init() throws Exception {
        mGame = gameActivity();
        ChannelApi.getInstance().init(mGame, mListener);
        // The wait ends at the first init callback; clearing it keeps the results of the calls
        // under test at index 0 onward.
        idleUntil(() -> mGot.size() == 1);
        mGot.clear();
    }

    /** Init, an account registered on the stand-in, its code traded at /game/loginCheck, then loginBack. */
    private JsonObject login(String name) throws Exception {
        init();
        // The password is sent as the MD5 of abc123, and the authorize code comes back under
        // content.velvonex_token.
        String code = str(post("/accountRegister", "{\"velvonex_user\":{\"user_name\":\"" + name
                + "\",\"password\":\"" + MD5Util.md5("abc123") + "\"}}"), "content.velvonex_token.authorize_code");
        // Trading the code as the game server would gives the user id, access token and expiry
        // used to build the UserInfo.
        JsonObject user = post("/game/loginCheck", "{\"authorize_code\":\"" + code + "\"}").getAsJsonObject("content");
        UserInfo info = new UserInfo();
        info.setUserId(str(user, "user_id"));
        info.setAccessToken(str(user, "access_token"));
        info.setExtraData(str(user, "expire"));
        // The static field can still hold a menu from an earlier test in this JVM; clearing it
        // makes the wait below end only when this loginBack sets it.
        JHLoginPlugin.fFloatMenu = null; // a new game process has no float ball yet
        ChannelApi.getInstance().loginBack(mGame, info);
        idleUntil(() -> JHLoginPlugin.fFloatMenu != null);
        return user;
    }

    private void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    /** Clicks and waits for the toast; loading dialogs shown meanwhile = requests sent. */
    private int click(Activity a, int id, String toast) throws Exception {
        // Counted before the click so the return value counts only dialogs shown by this click; a
        // toast that never appears ends in the base class's timeout error.
        int dialogs = ShadowDialog.getShownDialogs().size();
        ShadowToast.reset();
        a.findViewById(id).performClick();
        idleUntil(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
        return ShadowDialog.getShownDialogs().size() - dialogs;
    }

    private Object pref(String key, Object def) {
        return SharedPreferencesHelper.getSharedPreference(key, def);
    }

    private void drainStarted() {
        // Empties the queue of started screens so the next getNextStartedActivity returns one
        // started after this point.
        while (shadowOf(mGame).getNextStartedActivity() != null) {
        }
    }

    @Test
    public void logoutHidesFloatStopsTimerAndNextLoginAsksForAccount() throws Exception {
        login("logout01");
        // Child 0 of the content view is taken as the float ball that login showed.
        View ball = ((ViewGroup) mGame.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(View.VISIBLE, ball.getVisibility());
        // Login started SyncTimeService; logout must stop it, checked further down.
        assertEquals(SyncTimeService.class.getName(), shadowOf(mGame).getNextStartedService().getComponent().getClassName());
        ChannelApi.getInstance().logout(mGame, mListener);
        // Asserted with no idling, so logout reports its empty-string success during the call.
        assertEquals(1, mGot.size());
        assertEquals("", mGot.get(0));
        assertEquals(View.GONE, ball.getVisibility());
        assertNull(JHLoginPlugin.fFloatMenu);
        assertEquals(true, pref("isswitch", false));
        assertEquals(SyncTimeService.class.getName(), shadowOf(mGame).getNextStoppedService().getComponent().getClassName());

        drainStarted();
        ChannelApi.getInstance().login(mGame, mListener);
        // After logout, login opens LoginActivity in account mode and clears the isswitch flag
        // that logout set.
        Intent next = shadowOf(mGame).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("account", next.getStringExtra("logintype"));
        assertEquals(false, pref("isswitch", false));
    }

    @Test
    public void playerInfoReadsAgeAdultAndRealName() throws Exception {
        JsonObject user = login("player01");
        ChannelApi.getInstance().getPlayerInfo(mGame, mListener);
        idleUntil(() -> mGot.size() == 1);
        PlayerBean p = (PlayerBean) mGot.get(0);
        assertEquals("18", p.getAge()); // the stand-in's "0": not verified
        assertTrue(p.isAdult());
        assertFalse(p.isRealNameAuthentication());

        // Today minus 16 years in yyyyMMdd form keeps the expected age at 16 on any run date; the
        // id is 6 digits, that birth date, then 4 more.
        String birth = LocalDate.now().minusYears(16).format(DateTimeFormatter.BASIC_ISO_DATE);
        post("/certification", "{\"velvonex_token\":{\"access_token\":\"" + str(user, "access_token") + "\"},\"user\":{\"user_id\":\""
                + str(user, "user_id") + "\",\"real_name\":\"张三\",\"id_card\":\"110101" + birth + "0011\"}}");
        ChannelApi.getInstance().getPlayerInfo(mGame, mListener);
        idleUntil(() -> mGot.size() == 2);
        p = (PlayerBean) mGot.get(1);
        // The same call now reports the age from the certified id, under 18, so not adult.
        assertEquals("16", p.getAge());
        assertFalse(p.isAdult());
        assertTrue(p.isRealNameAuthentication());
    }

    @Test
    public void forgetPasswordSetsANewOneThroughBothScreens() throws Exception {
        String phone = "13800000010";
        post("/sendCode", "{\"user\":{\"mobile_phone\":\"" + phone + "\"},\"scene\":\"phone_login\"}");
        post("/phoneRegister", "{\"velvonex_user\":{\"mobile_phone\":\"" + phone + "\",\"verify_code\":\"" + server.lastCode(phone) + "\"}}");

        // Template for the saved-accounts preference; the test later expects only the password in
        // it to change.
        String saved = "{\"person\":[{\"name\":\"" + phone + "\",\"password\":\"%s\"}]}";
        SharedPreferencesHelper.put("userall", String.format(saved, "oldpass1")); // an earlier login here
        ForgetFirstActivity first = Robolectric.buildActivity(ForgetFirstActivity.class).setup().get();
        // A 7-digit number is refused locally: the format toast shows and no request is sent (0
        // dialogs).
        type(first, R.id.et_phonenum, "1380000");
        assertEquals(0, click(first, R.id.bt_getcode, "请输入正确的手机号"));
        type(first, R.id.et_phonenum, phone);
        assertEquals(1, click(first, R.id.bt_getcode, "验证码已发送，请注意查收"));
        // An empty code is caught before any request; a wrong one (000000) reaches the server and
        // brings back its error toast.
        assertEquals(0, click(first, R.id.bt_next, "请输入验证码"));
        type(first, R.id.et_password, "000000");
        assertEquals(1, click(first, R.id.bt_next, "验证码错误"));
        first.findViewById(R.id.tv_bind).performClick();
        ContactCustomerActivity contact = next(first);
        idleUntil(() -> "800012345".equals(((TextView) contact.findViewById(R.id.tv_qq)).getText().toString()));

        type(first, R.id.et_password, server.lastCode(phone));
        first.findViewById(R.id.bt_next).performClick();
        // A correct code finishes the first screen and starts the second; next() builds it from
        // the queued intent.
        idleUntil(first::isFinishing);
        ForgetSecondActivity second = next(first);
        assertEquals(0, click(second, R.id.bt_finish, "请先输入密码"));
        type(second, R.id.et_password, "newpass1");
        click(second, R.id.bt_finish, "密码修改成功");
        Intent login = shadowOf(second).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals("account", login.getStringExtra("logintype"));
        // The saved entry keeps its name and shape with the new password, and the server accepts
        // the new password's MD5 at /accountLogin.
        assertEquals(String.format(saved, "newpass1"), pref("userall", ""));
        assertEquals(1, post("/accountLogin", "{\"velvonex_user\":{\"user_name\":\"" + phone + "\",\"password\":\""
                + MD5Util.md5("newpass1") + "\"}}").get("ret").getAsInt());
    }

    @Test
    public void bindScreenBindsThePhone() throws Exception {
        JsonObject user = login("bind0001");
        BindActivity bind = Robolectric.buildActivity(BindActivity.class, new Intent(mGame, BindActivity.class)).setup().get();
        String phone = "13900000011";
        type(bind, R.id.et_phonenum, phone);
        // Each server-bound step shows one loading dialog, while checks on input or on the
        // agreement box show none.
        assertEquals(1, click(bind, R.id.bt_getcode, "验证码已发送，请注意查收"));
        assertEquals(0, click(bind, R.id.bt_bind, "请输入验证码"));
        type(bind, R.id.et_password, server.lastCode(phone));
        bind.findViewById(R.id.checkbox).performClick(); // ticked at first: the user unticks it
        assertEquals(0, click(bind, R.id.bt_bind, "请先同意用户协议哦"));
        bind.findViewById(R.id.checkbox).performClick();
        // Success is confirmed on the server through /getUserInfo with the login's access token.
        assertEquals(1, click(bind, R.id.bt_bind, "绑定成功"));
        assertTrue(bind.isFinishing());
        JsonObject info = post("/getUserInfo", "{\"velvonex_token\":{\"access_token\":\"" + str(user, "access_token") + "\"}}");
        assertEquals(phone, str(info, "content.user.mobile_phone"));
    }

    @Test
    public void exitDialogAndRedPacketRoleInfo() throws Exception {
        init();
        UserUploadBean role = new UserUploadBean();
        role.setRoleId("r1");
        role.setRoleName("剑客");
        role.setServerId("s1");
        role.setServerName("一区");
        role.setRoleLevel(35);
        ChannelApi.getInstance().uploadUserData(mGame, role);
        // The role level is passed as the int 35 and is expected stored as the string "35" next to
        // the role name.
        assertTrue(pref("redpacket_playerinfo", "").toString().contains("\"role_name\":\"剑客\",\"role_level\":\"35\""));

        int[] exits = {0};
        // exits counts calls to the exit callback; an array is used because a lambda can't change
        // a local.
        ChannelApi.getInstance().exit(mGame, () -> exits[0]++);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("继续游戏", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        // The positive button continues the game: the dialog closes and the callback stays
        // uncalled.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idleUntil(() -> !dialog.isShowing());
        assertEquals(0, exits[0]);
        ChannelApi.getInstance().exit(mGame, () -> exits[0]++);
        AlertDialog again = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("退出游戏", again.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
        // The negative button quits, and the callback runs once.
        again.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idleUntil(() -> exits[0] == 1);

        ChannelApi.getInstance().logout(mGame, mListener);
        // After logout the role info reads as the default empty string.
        assertEquals("", pref("redpacket_playerinfo", ""));
    }

    @Test
    public void juHeProjectLoginGoesThroughOauth() throws Exception {
        // withProject loads JuHeProject from a temporary assets config and restores the shipped
        // project afterwards.
        withProject("com.velvonex.project.JuHeProject", () -> {
            assertTrue(ProjectManager.getInstance().getProject() instanceof JuHeProject);
            JsonObject user = login("juhe0001");
            ChannelApi.getInstance().login(mGame, mListener); // auto-login, then /oauth
            idleUntil(() -> mGot.size() == 1);
            // The code from this login is traded at /game/loginCheck and must map to the same user
            // as the registered account.
            String code = ((LoginInfo) mGot.get(0)).getAuthorizeCode();
            assertEquals(str(user, "user_id"), str(post("/game/loginCheck", "{\"authorize_code\":\"" + code + "\"}"), "content.user_id"));
        });
    }
}
