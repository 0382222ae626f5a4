/*
 * Sets the contract a channel implementation fills. The abstract account and pay methods each take
 * a Context, and all but loginBack report back through a listener the caller passes in.
 * ChannelManager creates the subclass and then calls initChannel once. getConfigIDBean rereads the
 * shared config through ChannelManager.readConfig. The empty hooks mirror Activity lifecycle
 * callbacks with an extra Context, so a subclass overrides only those it needs.
 */
package com.velvonex.common.parse.channel;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.velvonex.base.utils.Log;
import com.velvonex.common.bean.LoginInfo;
import com.velvonex.common.bean.OrderInfo;
import com.velvonex.common.bean.PlayerBean;
import com.velvonex.common.bean.UserInfo;
import com.velvonex.common.bean.UserUploadBean;
import com.velvonex.common.interfaces.CallBackListener;
import com.velvonex.common.interfaces.ExitCallBackLister;

import java.io.IOException;

/**
 * One channel's account and pay implementation, created by ChannelManager from the channel config.
 * Account and pay calls are abstract; the rest are hooks a channel overrides only when it needs
 * them (they do nothing here).
 */
public abstract class Channel {

    /**
     * Called once by ChannelManager right after the channel is created.
     */
    protected abstract void initChannel();

    /**
     * The listener type fixes the init result as a String; failures come through onFailure with a
     * code and a message.
     */
    public abstract void init(Context context, CallBackListener<String> callBackListener);

    public abstract void login(Context context, CallBackListener<LoginInfo> callBackListener);

    public abstract void logout(Context context, CallBackListener callBackListener);

    /**
     * Takes no listener, so an implementation has no way to report a result from here to the
     * caller.
     */
    public abstract void loginBack(Context context, UserInfo userInfo);

    public abstract void getPlayerInfo(Context context, CallBackListener<PlayerBean> callBackListener);

    public abstract void pay(Context context, OrderInfo orderInfo, CallBackListener callBackListener);

    public abstract void exit(Context context, ExitCallBackLister exitCallBackLister);

    /**
     * Read from assets/velvonex_channel.json on each call; null if the file cannot be read.
     */
    public ConfigIDBean getConfigIDBean(Context context) {
        try {
            return ChannelManager.readConfig(context);
        } catch (IOException e) {
            // Only IOException is caught here; a parse error that Gson throws for malformed JSON
            // reaches the caller.
            Log.e("Channel getConfigIDBean " + e);
            return null;
        }
    }

    public void uploadUserData(Context context, UserUploadBean userUploadBean) {
    }

    public void setLogoutListener(CallBackListener<String> logoutListener) {
    }

    public void setScreenImageBack(Context context, Bitmap bitmap) {
    }

    public void setScreenCapturer(CallBackListener callBackListener) {
    }

    /**
     * Named after the Activity callbacks, with the same arguments plus a Context; like the other
     * hooks, it does nothing unless a subclass overrides it.
     */
    public void onCreate(Context context, Bundle savedInstanceState) {
    }

    public void onStart(Context context) {
    }

    public void onRestart(Context context) {
    }

    public void onResume(Context context) {
    }

    public void onPause(Context context) {
    }

    public void onStop(Context context) {
    }

    public void onDestroy(Context context) {
    }

    public void onActivityResult(Context context, int requestCode, int resultCode, Intent data) {
    }

    public void onRequestPermissionsResult(Context context, int requestCode, String[] permissions, int[] grantResults) {
    }

    public void onNewIntent(Context context, Intent intent) {
    }

    public void onWindowFocusChanged(Context context, boolean hasFocus) {
    }

    public void onSaveInstanceState(Context context, Bundle outState) {
    }

    public void onConfigurationChanged(Context context, Configuration newConfig) {
    }
}
