package com.velvonex.floatmenu;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.velvonex.StandInTestCase;
import com.velvonex.api.ChannelApi;
import com.velvonex.base.utils.MD5Util;
import com.velvonex.common.bean.UserInfo;
import com.velvonex.common.interfaces.CallBackListener;
import com.velvonex.plugin.jhlogin.JHLoginPlugin;
import com.velvonex.plugin.jhlogin.base.BaseFloatView;
import com.velvonex.sdk.mkt.R;

import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;

/** A game Activity with a user logged in through loginBack, and taps on the float views over it. */
abstract class FloatTestCase extends StandInTestCase {
    Activity game;
    String uid, token;
    final StringBuilder events = new StringBuilder();

    CallBackListener<Object> listener(String tag) {
        return new CallBackListener<Object>() {
            public void onSuccess(Object o) { events.append(tag).append(':').append(o).append(';'); }
            public void onFailure(int c, String m) { events.append(tag).append('!').append(m).append(';'); }
        };
    }

    /** Stand-in call as the game server or the user's other device would make it. */
    JsonObject post(String path, String body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(server.getUrl() + path).openConnection();
        c.setDoOutput(true);
        try (OutputStream o = c.getOutputStream()) { o.write(body.getBytes(StandardCharsets.UTF_8)); }
        try (Scanner s = new Scanner(c.getInputStream(), "UTF-8")) {
            return JsonParser.parseString(s.useDelimiter("\\A").next()).getAsJsonObject();
        }
    }

    String account(String name, String password) {
        return "{\"velvonex_user\":{\"user_name\":\"" + name + "\",\"password\":\"" + MD5Util.md5(password) + "\"}}";
    }

    /** init, login (the game's call), account made on the stand-in, loginCheck, loginBack; phone bound when given. */
    void login(String name, String phone) throws Exception {
        game = gameActivity();
        ChannelApi.getInstance().init(game, listener("init"));
        idleUntil(() -> events.indexOf("init") >= 0);
        ChannelApi.getInstance().setLogoutListener((CallBackListener) listener("logout"));
        ChannelApi.getInstance().login(game, (CallBackListener) listener("login"));
        post("/accountRegister", account(name, "abc123"));
        String code = post("/accountLogin", account(name, "abc123")).getAsJsonObject("content")
                .getAsJsonObject("velvonex_token").get("authorize_code").getAsString();
        JsonObject c = post("/game/loginCheck", "{\"authorize_code\":\"" + code + "\"}").getAsJsonObject("content");
        uid = c.get("user_id").getAsString();
        token = c.get("access_token").getAsString();
        if (phone != null) {
            post("/sendCode", "{\"user\":{\"mobile_phone\":\"" + phone + "\"},\"scene\":\"bind_phone\"}");
            post("/bindPhone", "{\"velvonex_token\":{\"access_token\":\"" + token + "\"},\"user\":{\"user_id\":\""
                    + uid + "\",\"mobile_phone\":\"" + phone + "\",\"verify_code\":\"" + server.lastCode(phone) + "\"}}");
        }
        UserInfo info = new UserInfo();
        info.setUserId(uid);
        info.setAccessToken(token);
        info.setExtraData(c.get("expire").getAsString());
        JHLoginPlugin.fFloatMenu = null;
        BaseFloatView.removeAllFloatView();
        ChannelApi.getInstance().loginBack(game, info);
        idleUntil(() -> content().getChildCount() > 0 && logo().getVisibility() == View.VISIBLE);
    }

    ViewGroup content() {
        return game.findViewById(android.R.id.content);
    }

    /** The float menu: logo, then the strip of items (the first view added to the content). */
    ViewGroup menu() {
        return (ViewGroup) content().getChildAt(0);
    }

    ImageView logo() {
        return (ImageView) menu().getChildAt(0);
    }

    ViewGroup strip() {
        return (ViewGroup) menu().getChildAt(1);
    }

    ImageView itemIcon(int i) {
        return (ImageView) ((ViewGroup) strip().getChildAt(i)).getChildAt(0);
    }

    /** Taps the logo, then item i of the strip. */
    void openItem(int i) {
        logo().performClick();
        strip().getChildAt(i).performClick();
    }

    /** The view with this id in the topmost float view that has one. */
    @SuppressWarnings("unchecked")
    <T extends View> T find(int id) {
        for (int i = content().getChildCount() - 1; i >= 0; i--) {
            View v = content().getChildAt(i).findViewById(id);
            if (v != null) return (T) v;
        }
        return null;
    }

    void tap(int id) {
        find(id).performClick();
    }

    void type(int id, String text) {
        ((EditText) find(id)).setText(text);
    }

    String text(int id) {
        return ((TextView) find(id)).getText().toString();
    }

    boolean shown(int id) {
        View v = find(id);
        return v != null && v.isShown();
    }

    void waitText(int id, String text) throws Exception {
        idleUntil(() -> find(id) != null && text.equals(text(id)));
    }

    /**
     * Taps 获取验证码 and returns the code the stand-in sent to the phone, once the SDK has heard the
     * answer (its toast), so that answer cannot land after the next step's.
     */
    String getCode(String phone) throws Exception {
        int shown = ShadowToast.shownToastCount();
        tap(R.id.bt_getcode);
        idleUntil(() -> ShadowToast.shownToastCount() > shown && "验证码已发送，请注意查收".equals(toast()));
        return server.lastCode(phone);
    }

    String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    void waitToast(String text) throws Exception {
        idleUntil(() -> text.equals(toast()));
    }

    static int res(ImageView v) {
        return shadowOf(v.getDrawable()).getCreatedFromResId();
    }
}
