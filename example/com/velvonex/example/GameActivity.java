/*
 * Minimal game Activity that forwards its lifecycle calls to ChannelApi and offers one method per
 * SDK call. Each of these methods passes a Printer that appends the outcome to sPrinted and to
 * stdout. Login has two stages. The SDK's login success yields an authorize code, which
 * checkOnGameServer posts on a worker thread to the velvonex.server address. The user id and token
 * that answer returns are then handed to ChannelApi.loginBack on the UI thread.
 */
package com.velvonex.example;

import android.app.Activity;
import android.os.Bundle;

import com.velvonex.api.ChannelApi;
import com.velvonex.common.bean.LoginInfo;
import com.velvonex.common.bean.PlayerBean;
import com.velvonex.common.bean.UserInfo;
import com.velvonex.common.interfaces.CallBackListener;
import com.velvonex.common.interfaces.ExitCallBackLister;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Example game: does the game's part and no more. It calls ChannelApi and prints each callback's
 * result. The game server's part (authorize code to user id and token) is asked of the server that
 * the velvonex.server setting names, which in the example is the stand-in.
 */
public class GameActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The project gets onCreate before the logout listener is set, and both happen before the
        // game can call login.
        ChannelApi.getInstance().onCreate(this, savedInstanceState);
        ChannelApi.getInstance().setLogoutListener(new Printer<String>("logout listener"));
    }

    public void initSdk() {
        ChannelApi.getInstance().init(this, new Printer<>("init"));
    }

    public void login() {
        // Only onSuccess is overridden, so a failure still prints as "login failed: code msg"
        // through Printer.
        ChannelApi.getInstance().login(this, new Printer<LoginInfo>("login") {
            @Override
            public void onSuccess(LoginInfo loginInfo) {
                print("login: authorize code " + loginInfo.getAuthorizeCode());
                // loginBack follows only if the game server check succeeds; otherwise only a "game
                // server:" line is printed.
                checkOnGameServer(loginInfo.getAuthorizeCode());
            }
        });
    }

    public void getPlayerInfo() {
        ChannelApi.getInstance().getPlayerInfo(this, new Printer<PlayerBean>("getPlayerInfo") {
            @Override
            public void onSuccess(PlayerBean playerBean) {
                print("getPlayerInfo: age " + playerBean.getAge() + ", adult " + playerBean.isAdult()
                        + ", real name " + playerBean.isRealNameAuthentication());
            }
        });
    }

    public void logout() {
        ChannelApi.getInstance().logout(this, new Printer<>("logout"));
    }

    public void exit() {
        ChannelApi.getInstance().exit(this, new ExitCallBackLister() {
            @Override
            public void onExitSuccess() {
                print("exit: onExitSuccess");
                finish();
            }
        });
    }

    /** The game server checks the authorize code and gives the game its user id and token. */
    private void checkOnGameServer(final String authorizeCode) {
        // The work runs on a worker thread because Android refuses network calls on the main
        // thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // If velvonex.server is unset, the URL becomes null/game/loginCheck, which has
                    // no scheme, so the URL constructor throws and the catch below prints the
                    // error.
                    HttpURLConnection connection = (HttpURLConnection) new URL(
                            System.getProperty("velvonex.server") + "/game/loginCheck").openConnection();
                    connection.setRequestMethod("POST");
                    connection.setDoOutput(true);
                    try (OutputStream out = connection.getOutputStream()) {
                        // The body is {"authorize_code": code}.
                        out.write(new JSONObject().put("authorize_code", authorizeCode).toString()
                                .getBytes(StandardCharsets.UTF_8));
                    }
                    ByteArrayOutputStream body = new ByteArrayOutputStream();
                    // For an HTTP error status, getInputStream throws IOException, which ends in
                    // the catch.
                    try (InputStream in = connection.getInputStream()) {
                        in.transferTo(body);
                    }
                    // The answer must hold a content object with user_id, access_token and expire;
                    // a missing key throws JSONException.
                    JSONObject content = new JSONObject(body.toString("UTF-8")).getJSONObject("content");
                    final UserInfo userInfo = new UserInfo();
                    userInfo.setUserId(content.getString("user_id"));
                    userInfo.setAccessToken(content.getString("access_token"));
                    // The expire value travels to the SDK as the extra data.
                    userInfo.setExtraData(content.getString("expire"));
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ChannelApi.getInstance().loginBack(GameActivity.this, userInfo);
                            // This is printed after loginBack returns, so the runner's wait on
                            // "loginBack" also waits for the call itself.
                            print("loginBack: user " + userInfo.getUserId());
                        }
                    });
                } catch (Exception e) {
                    print("game server: " + e);
                }
            }
        }).start();
    }

    @Override
    protected void onResume() {
        super.onResume();
        ChannelApi.getInstance().onResume(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        ChannelApi.getInstance().onStop(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        ChannelApi.getInstance().onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    /** What the game printed, for the example's runner to wait on. */
    static final StringBuffer sPrinted = new StringBuffer();

    /**
     * sPrinted is a StringBuffer, whose appends are synchronized, because print runs on both the
     * UI thread and the worker thread in checkOnGameServer.
     */
    static void print(String line) {
        sPrinted.append(line).append('\n');
        System.out.println("[game] " + line);
    }

    /**
     * Callback that prints "name: result" on success, using the result's toString (so a null
     * result prints as null), and "name failed: code msg" on failure.
     */
    private static class Printer<T> implements CallBackListener<T> {
        private final String mName;

        Printer(String name) {
            mName = name;
        }

        @Override
        public void onSuccess(T t) {
            print(mName + ": " + t);
        }

        @Override
        public void onFailure(int code, String msg) {
            print(mName + " failed: " + code + " " + msg);
        }
    }
}
