/*
 * Connects the game to the Channel that ChannelManager supplies, after a server check. init asks
 * the getVelvonexParams endpoint first, then either opens GamePrivacyActivity or runs channelInit,
 * which sets the shared InitManager flag from the channel's answer. loginBack stores the user,
 * fetches the player's age and asks the server whether to start GameTimeHeartbeatHandler; logout
 * and the logout listener stop it again. hasPayLimit sends order data to the server and reports
 * whether payment is blocked. initProject must run before any method that touches mChannel.
 */
package com.velvonex.common.parse.project;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.velvonex.base.HttpRequest;
import com.velvonex.base.bean.BaseBean;
import com.velvonex.base.network.CallBack;
import com.velvonex.base.network.ResponseFailure;
import com.velvonex.base.network.ResponseSuccess;
import com.velvonex.base.statistics.observer.EventMessage;
import com.velvonex.base.statistics.observer.ObserverManager;
import com.velvonex.base.utils.Log;
import com.velvonex.base.utils.MetaInfo;
import com.velvonex.base.utils.SharedPreferencesHelper;
import com.velvonex.base.utils.StrUtil;
import com.velvonex.common.bean.LoginInfo;
import com.velvonex.common.bean.OrderInfo;
import com.velvonex.common.bean.PlayerBean;
import com.velvonex.common.bean.SwitchBean;
import com.velvonex.common.bean.UserInfo;
import com.velvonex.common.bean.UserUploadBean;
import com.velvonex.common.interfaces.CallBackListener;
import com.velvonex.common.interfaces.Delegate;
import com.velvonex.common.interfaces.ExitCallBackLister;
import com.velvonex.common.interfaces.InitBackListener;
import com.velvonex.common.parse.channel.Channel;
import com.velvonex.common.parse.channel.ChannelManager;
import com.velvonex.common.parse.init.InitManager;
import com.velvonex.common.ui.privacy.GamePrivacyActivity;
import com.velvonex.common.utils.CommonDialog;
import com.velvonex.common.utils.GameTimeHeartbeatHandler;

import java.util.TreeMap;

/**
 * Base for all projects. Account, pay and lifecycle calls are forwarded to the Channel from
 * ChannelManager. Most account calls first check InitManager's init state and only show mNotInitedTip
 * as a toast while it is false.
 */
public abstract class Project {
    /**
     * Set by loginBack; hasPayLimit and the heartbeat request read its user id, so both depend on
     * an earlier loginBack.
     */
    private UserInfo mUserInfo;
    /**
     * Package-private; within this class only toString reads it.
     */
    ProjectBeanList.ProjectBean mProjectBean;
    /**
     * Null until initProject runs; the forwarding methods use it without a null check.
     */
    protected Channel mChannel;
    /**
     * Makes initProject fetch the channel only once per instance.
     */
    private boolean hasInited;
    private String mNotInitedTip = "请先初始化";
    /**
     * Empty until the channel's getPlayerInfo succeeds after login; requests send "18" in its
     * place while it is empty.
     */
    private String age = "";

    /**
     * synchronized so two callers cannot both pass the hasInited test; the first call fixes
     * mChannel, and later calls keep it even if ChannelManager would now return a different
     * channel.
     */
    protected synchronized void initProject() {
        Log.d(getClass().getSimpleName() + " initProject, hasInited = " + hasInited);
        if (!this.hasInited) {
            mChannel = ChannelManager.getInstance().getChannel();
            this.hasInited = true;
        }
    }

    @Override
    public String toString() {
        return "Project{" +
                "projectBean=" + mProjectBean +
                ", hasInited=" + hasInited +
                '}';
    }

    /**
     * Before login this creates and keeps an empty UserInfo, so callers never get null; loginBack
     * later replaces it.
     */
    public UserInfo getUserInfo() {
        if (mUserInfo == null) {
            mUserInfo = new UserInfo();
        }
        return mUserInfo;
    }

    /**
     * Three ways out: a ret other than 1, or a network error, reports onFailure to the caller;
     * privacy switch 1 with no stored isshow opens GamePrivacyActivity and leaves the caller
     * waiting until Delegate's listener fires; otherwise channelInit runs and its result reaches
     * the caller. The listener goes into a static field before the request, so a later init call
     * replaces it.
     */
    public void init(final Activity activity, final CallBackListener callBackListener) {
        Log.d(getClass().getSimpleName() + " init");
        /**
         * 设置初始化成功监听回调
         */
        Delegate.mInitBackListener = new InitBackListener() {
            @Override
            public void onSuccess(Object o) {
                // Only code outside this class invokes this listener; it resumes at channelInit,
                // the step the no-privacy branch reaches directly, and the channel result then
                // sets InitManager's flag.
                SharedPreferencesHelper.put("isProjectInitSuccess", "true");
                channelInit(activity, callBackListener);
            }

            @Override
            public void onFailure(String message) {
                Log.e("初始化失败");
                // On this failure the caller's callBackListener is not called; the activity is
                // finished instead.
                activity.finish();
            }
        };
        // Empty map: the request carries no parameters of its own.
        TreeMap<String, Object> treeMap = new TreeMap<>();
        new HttpRequest.HttpRequestBuilder().addParams(treeMap).url("https://sdk-server.example/getVelvonexParams").execute(new CallBack() {
            @Override
            public void onSuccess(ResponseSuccess result) {
                // Parsed as BaseBean first only to read ret; the same body is parsed again as
                // SwitchBean when ret is 1.
                BaseBean baseBean = new Gson().fromJson(result.getResponseContent().toString(), BaseBean.class);
                if (baseBean.getRet() == 1) {
                    // Stored as "false" before the branch, so while the privacy screen is open the
                    // flag reads "false" until the listener's onSuccess writes "true".
                    SharedPreferencesHelper.put("isProjectInitSuccess", "false");
                    SwitchBean  switchBean = new Gson().fromJson(result.getResponseContent().toString(), SwitchBean.class);
                    // Example: privacy switch 1 and an empty isshow value opens the privacy screen
                    // and returns; switch 0, or isshow already holding a value, falls to the else
                    // branch.
                    if (switchBean.getContent().getVelvonexParams().getPrivacyPolicySwitch() == 1 && StrUtil.isEmpty(String.valueOf(
                            SharedPreferencesHelper.getSharedPreference("isshow", "")))) {
                        activity.startActivity(new Intent(activity, GamePrivacyActivity.class));
                    } else {

                        SharedPreferencesHelper.put("isProjectInitSuccess", "true");
                        // Set true before channelInit; channelInit writes it again from the
                        // channel's result, false on failure.
                        InitManager.getInstance().setInitState(true);
                        channelInit(activity, callBackListener);
                    }
                } else {
                    // Any ret other than 1 passes the server's ret and msg to the caller as the
                    // failure code and message.
                    InitManager.getInstance().setInitState(false);
                    callBackListener.onFailure(baseBean.getRet(), baseBean.getMsg());
                }
            }

            @Override
            public void onFail(ResponseFailure result) {
                InitManager.getInstance().setInitState(false);
                // A transport failure reports the response status code and message to the caller.
                callBackListener.onFailure(result.getStatusCode(), result.getMessage());
            }
        });
    }

    /**
     * Both branches write InitManager's flag before calling back, so by the time the caller hears
     * the result the flag already matches it; the channel's success string is passed on unchanged.
     */
    private void channelInit(final Activity activity, final CallBackListener callBackListener) {
        mChannel.init(activity, new CallBackListener<String>() {
            @Override
            public void onSuccess(String s) {
                InitManager.getInstance().setInitState(true);
                callBackListener.onSuccess(s);
            }

            @Override
            public void onFailure(int i, String m) {
                InitManager.getInstance().setInitState(false);
                callBackListener.onFailure(i, m);
            }
        });

    }

    public abstract void login(Activity activity, CallBackListener<LoginInfo> callBackListener);

    /**
     * After storing the user and notifying the channel, asks the channel for player info to learn
     * the age; if that fails, no heartbeat request is made and age keeps its earlier value. While
     * not initialised nothing is stored.
     */
    public void loginBack(final Activity activity, UserInfo userInfo) {
        Log.d(getClass().getSimpleName() + " loginBack");
        if (!InitManager.getInstance().getInitState()) {
            Toast.makeText(activity, mNotInitedTip, Toast.LENGTH_SHORT).show();
        } else {
            mUserInfo = userInfo;
            mChannel.loginBack(activity, userInfo);
            mChannel.getPlayerInfo(activity, new CallBackListener<PlayerBean>() {
                @Override
                public void onSuccess(PlayerBean playerBean) {
                    age = playerBean.getAge();
                    requestGameTimeHeartbeatRate(activity);
                }

                @Override
                public void onFailure(int i, String message) {

                }
            });
        }
    }

    /**
     * Sends {user:{user_id, age}} to getReportInfo. With ret 1, content holds status and span:
     * status 1 with span 60 calls GameTimeHeartbeatHandler.start with 60, while any other status
     * starts nothing. Ret 0 shows the server msg; other ret values are ignored. content, status
     * and span must be present, since get and getAsInt are called on them directly.
     */
    private void requestGameTimeHeartbeatRate(final Activity activity) {


        JsonObject userParams = new JsonObject();
        userParams.addProperty("user_id", mUserInfo.getUserId());
        userParams.addProperty("age", "".equals(age) ? String.valueOf(18) : age);
        TreeMap<String, Object> params = new TreeMap<>();
        params.put("user", userParams);
        new HttpRequest.HttpRequestBuilder().addParams(params).url("https://sdk-server.example/getReportInfo").execute(new CallBack() {
            @Override
            public void onSuccess(ResponseSuccess result) {
                BaseBean baseBean = new Gson().fromJson(result.getResponseContent().toString(), BaseBean.class);
                if (baseBean.getRet() == 1) {
                    JsonParser parse = new JsonParser();
                    JsonObject parseObject = parse.parse(result.getResponseContent().toString()).getAsJsonObject();
                    JsonObject contentJsonObject = parseObject.get("content").getAsJsonObject();
                    int status = contentJsonObject.get("status").getAsInt();
                    int span = contentJsonObject.get("span").getAsInt();
                    if (status == 1) {
                        GameTimeHeartbeatHandler.start(activity, mUserInfo.getUserId(), span);
                    }
                } else if (baseBean.getRet() == 0) {
                    Toast.makeText(activity, baseBean.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFail(ResponseFailure result) {
                Toast.makeText(activity, result.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * On channel success the heartbeat is stopped and the caller receives an empty string, not the
     * channel's object; channel failures pass through unchanged.
     */
    public void logout(final Activity activity, final CallBackListener callBackListener) {
        Log.d(getClass().getSimpleName() + " logout");
        if (!InitManager.getInstance().getInitState()) {
            Toast.makeText(activity, mNotInitedTip, Toast.LENGTH_SHORT).show();
        } else {
            mChannel.logout(activity, new CallBackListener() {
                @Override
                public void onSuccess(Object o) {
                    GameTimeHeartbeatHandler.stop();
                    callBackListener.onSuccess("");
                }

                @Override
                public void onFailure(int i, String message) {
                    callBackListener.onFailure(i, message);
                }
            });
        }
    }

    public void pay(Activity activity, OrderInfo orderInfo, CallBackListener callBackListener) {

    }

    /**
     * @param activity
     * @param orderInfo 下单数据
     * @param custom    兼容不同渠道的自定义参数
     * @param callBackListener
     */
    public void hasPayLimit(final Activity activity, OrderInfo orderInfo, Object custom, final CallBackListener callBackListener) {
        // Unlike the gated calls this does not check InitManager's flag, but it reads mUserInfo
        // directly, so loginBack must have run. The body holds user, velvonex_token and cp_order,
        // with product, role and server nested inside cp_order.
        Log.d("Project hasPayLimit");
        JsonObject userJsonObject = new JsonObject();
        userJsonObject.addProperty("user_id", mUserInfo.getUserId());
        userJsonObject.addProperty("age", "".equals(age) ? String.valueOf(18) : age);


        //数据包装
        JsonObject velvonexTokenJson = new JsonObject();
        velvonexTokenJson.addProperty("access_token", "");

        JsonObject cpOrderJson = new JsonObject();
        cpOrderJson.addProperty("cp_order_no", orderInfo.getCpOrderNo());
        cpOrderJson.addProperty("notify_url", orderInfo.getNotifyUrl());
        cpOrderJson.addProperty("cp_money", orderInfo.getCpMoney());
        cpOrderJson.addProperty("cp_currency", orderInfo.getCpCurrency());

        JsonObject productJson = new JsonObject();
        productJson.addProperty("product_id", orderInfo.getProductId());
        productJson.addProperty("product_name", orderInfo.getProductName());
        productJson.addProperty("product_count", orderInfo.getProductCount());
        cpOrderJson.add("product", productJson);
        JsonObject roleJson = new JsonObject();
        roleJson.addProperty("role_id", orderInfo.getRoleId());
        roleJson.addProperty("role_name", orderInfo.getRoleName());
        cpOrderJson.add("role", roleJson);

        JsonObject serverJson = new JsonObject();
        serverJson.addProperty("server_id", orderInfo.getServerId());
        serverJson.addProperty("server_name", orderInfo.getServerName());
        cpOrderJson.add("server", serverJson);

        TreeMap<String, Object> params = new TreeMap<>();
        params.put("user", userJsonObject);
        params.put("velvonex_token", velvonexTokenJson);
        params.put("cp_order", cpOrderJson);
        // payment and custom are added only when present; otherwise those keys are absent from the
        // request.
        if (orderInfo.getPayType() != null) {
            JsonObject paymentJson = new JsonObject();
            paymentJson.addProperty("pay_type", orderInfo.getPayType());
            params.put("payment", paymentJson);
        }
        if (custom != null) {
            params.put("custom", custom);
        }
        new HttpRequest.HttpRequestBuilder().addParams(params).url("https://sdk-server.example/getLimitPayStatus").execute(new CallBack() {
            @Override
            public void onSuccess(ResponseSuccess result) {
                BaseBean baseBean = new Gson().fromJson(result.getResponseContent().toString(), BaseBean.class);
                JsonObject returnJsonObject = new JsonObject();
                // Outcomes: ret 1 with status 2 shows the dialog and returns {"limited":true}; ret
                // 1 with any other status returns {"limited":false}; any other ret shows msg and
                // also returns false. Every server answer reaches onSuccess; only a transport
                // error calls onFailure, with code 1 and an empty message.
                if (baseBean.getRet() == 1) {
                    JsonParser parse = new JsonParser();
                    JsonObject parseObject = parse.parse(result.getResponseContent().toString()).getAsJsonObject();
                    JsonObject contentJsonObject = parseObject.get("content").getAsJsonObject();
                    int status = contentJsonObject.get("status").getAsInt();
                    if (status == 2) { //limit
                        String title = contentJsonObject.get("title").getAsString();
                        String toast = contentJsonObject.get("toast").getAsString();
                        showPayLimitDialog(activity, title, toast);
                        returnJsonObject.addProperty("limited", true);

                    } else {
                        returnJsonObject.addProperty("limited", false);
                    }
                } else {
                    Toast.makeText(activity, baseBean.getMsg(), Toast.LENGTH_SHORT).show();
                    returnJsonObject.addProperty("limited", false);
                }
                callBackListener.onSuccess(returnJsonObject);
            }

            @Override
            public void onFail(ResponseFailure result) {
                Toast.makeText(activity, result.getMessage(), Toast.LENGTH_SHORT).show();
                callBackListener.onFailure(1, "");
            }
        });


    }

    /**
     * One-button dialog whose positive button dismisses it; the negative handler does nothing.
     */
    private void showPayLimitDialog(Activity activity, String title, String message) {
        final CommonDialog dialog = new CommonDialog(activity);
        dialog.setTitle(title).setMessage(message).setSingle(true)
                .setPositive("关闭")
                .setOnClickListener(new CommonDialog.OnClickListener() {
                    @Override
                    public void onPositiveClick() {
                        dialog.dismiss();
                    }

                    @Override
                    public void onNegativeClick() {

                    }
                }).show();
    }

    /**
     * 获取游戏账号信息
     *
     * @param activity
     * @param callBackListener
     */
    public void getPlayerInfo(Activity activity, CallBackListener<PlayerBean> callBackListener) {
        // When not initialised the callback is not called at all, so the caller gets neither
        // success nor failure.
        if (!InitManager.getInstance().getInitState()) {
            Toast.makeText(activity, mNotInitedTip, Toast.LENGTH_SHORT).show();
        } else {
            mChannel.getPlayerInfo(activity, callBackListener);
        }
    }

    /**
     * No init-state check here; only mChannel must be set.
     */
    public void setScreenImageBack(Activity activity, Bitmap bitmap) {
        mChannel.setScreenImageBack(activity, bitmap);
    }

    /**
     * Wraps the caller's listener so a logout started from the channel side also stops the
     * heartbeat, as logout does.
     */
    public void setLogoutListener(final CallBackListener<String> callback) {
        mChannel.setLogoutListener(new CallBackListener<String>() {
            @Override
            public void onSuccess(String logoutResult) {
                GameTimeHeartbeatHandler.stop();
                callback.onSuccess(logoutResult);
            }

            @Override
            public void onFailure(int statusCode, String message) {
                callback.onFailure(statusCode, message);
            }
        });
    }

    public void setScreenCapturer(CallBackListener callBackListener) {
        mChannel.setScreenCapturer(callBackListener);
    }

    /**
     * While not initialised, exitCallBackLister is not called.
     */
    public void exit(final Activity activity, final ExitCallBackLister exitCallBackLister) {
        Log.d(getClass().getSimpleName() + " exit");
        if (!InitManager.getInstance().getInitState()) {
            Toast.makeText(activity, mNotInitedTip, Toast.LENGTH_SHORT).show();
        } else {
            mChannel.exit(activity, exitCallBackLister);
        }

    }

    /**
     * Takes a Context rather than an Activity; both the toast and the channel call use it.
     */
    public void uploadUserData(Context context, UserUploadBean userUploadBean) {
        Log.d(getClass().getSimpleName() + " uploadUserData");
        if (!InitManager.getInstance().getInitState()) {
            Toast.makeText(context, mNotInitedTip, Toast.LENGTH_SHORT).show();
        } else {
            mChannel.uploadUserData(context, userUploadBean);
        }
    }

    /**
     * 扩展接口
     */
    public String getChannelId(Context context) {
        // Read from MetaInfo rather than the channel, so this and the two getters below work
        // before initProject or init.
        return MetaInfo.getChannelId(context);
    }

    public String getPackageId(Context context) {
        return MetaInfo.getPackageId(context);
    }

    public String getGameId(Context context) {
        return MetaInfo.getGameId(context);
    }

    /**
     * Lifecycle forwards skip the init-state check but still need mChannel from initProject.
     */
    public void onCreate(Activity activity, Bundle savedInstanceState) {
        Log.d(getClass().getSimpleName() + " onCreate");
        mChannel.onCreate(activity, savedInstanceState);
    }

    public void onStart(Activity activity) {
        Log.d(getClass().getSimpleName() + " onStart");
        mChannel.onStart(activity);
    }

    public void onRestart(Activity activity) {
        Log.d(getClass().getSimpleName() + " onRestart");
        mChannel.onRestart(activity);
    }

    public void onResume(Activity activity) {
        Log.d(getClass().getSimpleName() + " onResume");
        mChannel.onResume(activity);
    }

    public void onPause(Activity activity) {
        Log.d(getClass().getSimpleName() + " onPause");
        mChannel.onPause(activity);
    }

    public void onStop(Activity activity) {
        Log.d(getClass().getSimpleName() + " onStop");
        // Publishes an EventMessage carrying the activity to ObserverManager's observers before
        // the channel sees onStop.
        ObserverManager.getInstance().notifyObserver(new EventMessage<>(3, activity));
        mChannel.onStop(activity);
    }

    public void onDestroy(Activity activity) {
        Log.d(getClass().getSimpleName() + "onDestroy");
        mChannel.onDestroy(activity);
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        Log.d(getClass().getSimpleName() + " onActivityResult");
        mChannel.onActivityResult(activity, requestCode, resultCode, data);
    }

    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        Log.d(getClass().getSimpleName() + " onRequestPermissionsResult");
        mChannel.onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
    }


    public void onNewIntent(Activity activity, Intent intent) {
        Log.d(getClass().getSimpleName() + " onNewIntent");
        mChannel.onNewIntent(activity, intent);
    }

    public void onWindowFocusChanged(Context context, boolean hasFocus) {
        Log.d(getClass().getSimpleName() + " onWindowFocusChanged");
        mChannel.onWindowFocusChanged(context, hasFocus);
    }

    public void onSaveInstanceState(Context context, Bundle outState) {
        Log.d(getClass().getSimpleName() + " onSaveInstanceState");
        mChannel.onSaveInstanceState(context, outState);
    }

    public void onConfigurationChanged(Context context, Configuration newConfig) {
        Log.d(getClass().getSimpleName() + " onSaveInstanceState");
        mChannel.onConfigurationChanged(context, newConfig);
    }
}
