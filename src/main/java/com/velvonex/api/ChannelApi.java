/*
 * Lazily created singleton through which the game reaches the SDK. Each method fetches the current
 * Project from ProjectManager on every call and passes its arguments on unchanged; register is the
 * exception and goes to PluginManager instead. Nothing is cached here, so whichever project
 * ProjectManager holds at call time receives the call. Besides the account, pay, data and
 * screen-capture calls, the game forwards its Activity lifecycle and result callbacks through the
 * on* methods, as GameActivity does for onCreate, onResume, onStop and permission results.
 */
package com.velvonex.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.velvonex.base.plugin.PluginManager;
import com.velvonex.common.bean.LoginInfo;
import com.velvonex.common.bean.OrderInfo;
import com.velvonex.common.bean.PlayerBean;
import com.velvonex.common.bean.UserInfo;
import com.velvonex.common.bean.UserUploadBean;
import com.velvonex.common.interfaces.CallBackListener;
import com.velvonex.common.interfaces.ExitCallBackLister;
import com.velvonex.common.parse.project.Project;
import com.velvonex.common.parse.project.ProjectManager;

/**
 * The game's entry point. Every call goes to the project loaded by ProjectManager (so
 * VelvonexApplication must have run). setLogoutListener must be called before login.
 */
public class ChannelApi {

    /**
     * volatile, so a thread that sees the reference outside the lock also sees the constructor's
     * completed writes.
     */
    private static volatile ChannelApi mChannelApi = null;

    private ChannelApi() {
    }

    /**
     * Double-checked locking: the outer check skips the lock once the instance exists, and the
     * inner check stops two threads that both saw null from each building one.
     */
    public static ChannelApi getInstance() {
        if (mChannelApi == null) {
            synchronized (ChannelApi.class) {
                if (mChannelApi == null) {
                    mChannelApi = new ChannelApi();
                }
            }
        }
        return mChannelApi;
    }

    private Project getProject() {
        return ProjectManager.getInstance().getProject();
    }

    /**
     * The listener is raw, so the success type is whatever the project passes; GameActivity prints
     * its toString.
     */
    public void init(Activity activity, CallBackListener callBackListener) {
        getProject().init(activity, callBackListener);
    }

    /**
     * A successful login gives only an authorize code. The game checks that code on its own server
     * and then calls loginBack with the user it got back, as GameActivity.checkOnGameServer shows.
     */
    public void login(Activity activity, CallBackListener<LoginInfo> callBackListener) {
        getProject().login(activity, callBackListener);
    }

    /**
     * Reports a registration result to the plugins (called by the channel).
     */
    public void register(Activity activity, boolean isReport) {
        PluginManager.getInstance().onRegister(activity, isReport);
    }

    /**
     * Takes the user id, access token and extra data that the game server returned for the
     * authorize code.
     */
    public void loginBack(Activity activity, UserInfo userInfo) {
        getProject().loginBack(activity, userInfo);
    }

    public void logout(Activity activity, CallBackListener callBackListener) {
        getProject().logout(activity, callBackListener);
    }

    public void setLogoutListener(CallBackListener<String> callBackListener) {
        getProject().setLogoutListener(callBackListener);
    }

    public void getPlayerInfo(Activity activity, CallBackListener<PlayerBean> callBackListener) {
        getProject().getPlayerInfo(activity, callBackListener);
    }

    public void pay(Activity activity, OrderInfo orderInfo, CallBackListener callBackListener) {
        getProject().pay(activity, orderInfo, callBackListener);
    }

    public void exit(Activity activity, ExitCallBackLister exitCallBackLister) {
        getProject().exit(activity, exitCallBackLister);
    }

    public void uploadUserData(Context context, UserUploadBean userUploadBean) {
        getProject().uploadUserData(context, userUploadBean);
    }

    public void setScreenCapturer(CallBackListener callBackListener) {
        getProject().setScreenCapturer(callBackListener);
    }

    public void setScreenImageBack(Activity activity, Bitmap bitmap) {
        getProject().setScreenImageBack(activity, bitmap);
    }

    public String getChannelId(Context context) {
        return getProject().getChannelId(context);
    }

    public String getPackageId(Context context) {
        return getProject().getPackageId(context);
    }

    public String getGameId(Context context) {
        return getProject().getGameId(context);
    }

    /**
     * Each lifecycle method is called by the game from the matching Activity callback, passing the
     * Activity itself.
     */
    public void onCreate(Activity activity, Bundle savedInstanceState) {
        getProject().onCreate(activity, savedInstanceState);
    }

    public void onStart(Activity activity) {
        getProject().onStart(activity);
    }

    public void onRestart(Activity activity) {
        getProject().onRestart(activity);
    }

    public void onResume(Activity activity) {
        getProject().onResume(activity);
    }

    public void onPause(Activity activity) {
        getProject().onPause(activity);
    }

    public void onStop(Activity activity) {
        getProject().onStop(activity);
    }

    public void onDestroy(Activity activity) {
        getProject().onDestroy(activity);
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        getProject().onActivityResult(activity, requestCode, resultCode, data);
    }

    /**
     * The arrays are forwarded unchanged; GameActivity calls this after
     * super.onRequestPermissionsResult.
     */
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        getProject().onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
    }

    public void onNewIntent(Activity activity, Intent intent) {
        getProject().onNewIntent(activity, intent);
    }

    public void onWindowFocusChanged(Context context, boolean hasFocus) {
        getProject().onWindowFocusChanged(context, hasFocus);
    }

    public void onSaveInstanceState(Context context, Bundle outState) {
        getProject().onSaveInstanceState(context, outState);
    }

    public void onConfigurationChanged(Context context, Configuration newConfig) {
        getProject().onConfigurationChanged(context, newConfig);
    }
}
