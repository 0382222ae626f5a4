package com.velvonex.pay;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.velvonex.StandInTestCase;
import com.velvonex.api.ChannelApi;
import com.velvonex.base.utils.SharedPreferencesHelper;
import com.velvonex.common.bean.OrderInfo;
import com.velvonex.common.bean.UserInfo;
import com.velvonex.common.interfaces.CallBackListener;
import com.velvonex.plugin.jhlogin.JHLoginPlugin;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.Scanner;

/**
 * A game that has inited the SDK through ChannelApi, set its logout listener and asked for login;
 * the player's account is made on the stand-in, the game's server checks the authorize code
 * (/game/loginCheck) and the game hands the user back with loginBack.
 */
public abstract class LoginCase extends StandInTestCase {
    /** What the game's callbacks heard, as "tag:value;" entries. */
    protected final StringBuilder heard = new StringBuilder();
    /** The last object each tag's callback got. */
    protected final Map<String, Object> got = new HashMap<>();
    protected Activity game;
    protected UserInfo user;

    @SuppressWarnings("rawtypes")
    protected CallBackListener listener(final String tag) {
        return new CallBackListener<Object>() {
            @Override
            public void onSuccess(Object o) {
                heard.append(tag).append(':').append(o).append(';');
                got.put(tag, o);
            }

            @Override
            public void onFailure(int code, String msg) {
                heard.append(tag).append(":fail ").append(code).append(' ').append(msg).append(';');
            }
        };
    }

    /** Inits, asks for login, makes the account (verified with idCard unless null), no loginBack yet. */
    protected void account(String idCard) throws Exception {
        JHLoginPlugin.fFloatMenu = null; // as in a new process: the menu is built once, on the game's screen
        game = gameActivity();
        ChannelApi.getInstance().init(game, listener("init"));
        idleUntil(() -> heard.indexOf("init:") >= 0);
        ChannelApi.getInstance().setLogoutListener(listener("logout"));
        ChannelApi.getInstance().login(game, listener("login"));
        String code = post("/accountRegister", "{'velvonex_user':{'user_name':'player1','password':'e10adc3949ba59abbe56e057f20f883e'}}")
                .getAsJsonObject("velvonex_token").get("authorize_code").getAsString();
        user = loginCheck(code);
        if (idCard != null) certify(idCard);
    }

    /** The player's real-name check, done on the stand-in. */
    protected void certify(String idCard) throws Exception {
        post("/certification", "{'user':{'user_id':'" + user.getUserId() + "','real_name':'张三','id_card':'" + idCard
                + "'},'velvonex_token':{'access_token':'" + user.getAccessToken() + "'}}");
    }

    /** The game server's part: trades the authorize code for user id, token and expiry. */
    protected UserInfo loginCheck(String code) throws Exception {
        JsonObject c = post("/game/loginCheck", "{'authorize_code':'" + code + "'}");
        UserInfo u = new UserInfo();
        u.setUserId(c.get("user_id").getAsString());
        u.setAccessToken(c.get("access_token").getAsString());
        u.setExtraData(c.get("expire").getAsString());
        return u;
    }

    /** loginBack, then waits until the SDK has loaded the user's info. */
    protected void login(String idCard) throws Exception {
        account(idCard);
        ChannelApi.getInstance().loginBack(game, user);
        userInfoLoaded();
    }

    protected void userInfoLoaded() throws Exception {
        idleUntil(() -> !"".equals(SharedPreferencesHelper.getSharedPreference("isfirst_login", "")));
    }

    /** POSTs to the stand-in and returns content (the answer must have ret 1). */
    protected JsonObject post(String path, String body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(server.getUrl() + path).openConnection();
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(JsonParser.parseString(body).toString().getBytes(StandardCharsets.UTF_8));
        }
        JsonObject answer = JsonParser.parseString(new Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A").next()).getAsJsonObject();
        if (answer.get("ret").getAsInt() != 1) {
            throw new AssertionError(path + ": " + answer);
        }
        return answer.getAsJsonObject("content");
    }

    protected static OrderInfo order(String money) {
        OrderInfo o = new OrderInfo();
        o.setCpOrderNo("cp1");
        o.setNotifyUrl("https://game.example/notify");
        o.setCpMoney(money);
        o.setCpCurrency("CNY");
        o.setProductId("gem60");
        o.setProductName("60钻石");
        o.setProductCount("1");
        o.setRoleId("r1");
        o.setRoleName("勇者");
        o.setServerId("s1");
        o.setServerName("一区");
        return o;
    }

    /** The next screen the SDK asked for, whoever asked (null if none). */
    protected Intent nextIntent() {
        Intent i = shadowOf(game).getNextStartedActivity();
        return i != null ? i : shadowOf(game.getApplication()).getNextStartedActivity();
    }

    /** Waits until the SDK asks for the given screen (other requests are passed over). */
    protected Intent started(Class<?> screen) throws Exception {
        final Intent[] found = new Intent[1];
        idleUntil(() -> {
            for (Intent i = nextIntent(); i != null && found[0] == null; i = nextIntent()) {
                if (i.getComponent() != null && i.getComponent().getClassName().equals(screen.getName())) found[0] = i;
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** Whether the SDK has asked for the screen since the last look (all requests are passed over). */
    protected boolean asked(Class<?> screen) {
        boolean seen = false;
        for (Intent i = nextIntent(); i != null; i = nextIntent()) {
            seen |= i.getComponent() != null && i.getComponent().getClassName().equals(screen.getName());
        }
        return seen;
    }

    /** Lets the SDK's clock run on by ms (Handler delays, timers). */
    protected static void idleFor(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
