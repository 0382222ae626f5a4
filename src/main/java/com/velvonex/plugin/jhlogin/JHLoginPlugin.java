/*
 * Runs a game login client flow from one shared object. After a login response, loginBack saves
 * the user id and access token, and getUserInfo loads the profile. checkAccount then announces the
 * user, fetches the red-packet switch that ends in showFloat, and chooses between the time-sync
 * service with a tip screen and a server real-name check. pay copies the game's order into request
 * beans, passes through checkRealNameSwitch and checkPayRealName when a profile is loaded, and
 * createOrder opens PayActivity. Steps share instance fields and SharedPreferences keys such as
 * user_id, access_token, is_real_name, isfirst_login, isswitch and welfare_reddot. init must run
 * before the login, resume and menu paths, which use the analytics helper and service Intent it
 * creates.
 */
package com.velvonex.plugin.jhlogin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;

import com.google.gson.Gson;
import com.velvonex.base.HttpRequest;
import com.velvonex.base.bean.BaseBean;
import com.velvonex.base.bean.CpOrderBean;
import com.velvonex.base.bean.LoginBackUserBean;
import com.velvonex.base.bean.PaymentBean;
import com.velvonex.base.network.CallBack;
import com.velvonex.base.network.ResponseFailure;
import com.velvonex.base.network.ResponseSuccess;
import com.velvonex.base.statistics.observer.EventMessage;
import com.velvonex.base.statistics.observer.ObserverManager;
import com.velvonex.base.utils.CommonUtils;
import com.velvonex.base.utils.Log;
import com.velvonex.base.utils.RequestPermission;
import com.velvonex.base.utils.SharedPreferencesHelper;
import com.velvonex.base.utils.StrUtil;
import com.velvonex.plugin.jhlogin.api.Delegate;
import com.velvonex.plugin.jhlogin.cache.ApplicationCache;
import com.velvonex.plugin.jhlogin.commonbean.ForceRealNameBean;
import com.velvonex.plugin.jhlogin.commonbean.ItemBean;
import com.velvonex.plugin.jhlogin.commonbean.VelvonexTokenBean;
import com.velvonex.plugin.jhlogin.commonbean.LoginBean;
import com.velvonex.plugin.jhlogin.commonbean.LoginInfoBean;
import com.velvonex.plugin.jhlogin.commonbean.OrderNoBean;
import com.velvonex.plugin.jhlogin.commonbean.OrdersBean;
import com.velvonex.plugin.jhlogin.commonbean.UserInfoBean;
import com.velvonex.plugin.jhlogin.interfaces.JHCallBackListener;
import com.velvonex.plugin.jhlogin.ui.authentication.AuthenticationActivity;
import com.velvonex.plugin.jhlogin.ui.floatwindow.bottom.FloatBottomCustomerView;
import com.velvonex.plugin.jhlogin.ui.floatwindow.bottom.FloatBottomPersonalView;
import com.velvonex.plugin.jhlogin.ui.floatwindow.bottom.FloatBottomWelfareView;
import com.velvonex.plugin.jhlogin.ui.floatwindow.customer.CustomerView;
import com.velvonex.plugin.jhlogin.ui.floatwindow.personal.PersonalView;
import com.velvonex.plugin.jhlogin.ui.floatwindow.redpacket.RedPacketSwitchBean;
import com.velvonex.plugin.jhlogin.ui.floatwindow.redpacket.RedPacketView;
import com.velvonex.plugin.jhlogin.ui.floatwindow.welfare.WelfareView;
import com.velvonex.plugin.jhlogin.ui.home.SelectLoginActivity;
import com.velvonex.plugin.jhlogin.ui.login.AutoLoginTipActivity;
import com.velvonex.plugin.jhlogin.ui.login.LoginActivity;
import com.velvonex.plugin.jhlogin.ui.pay.JHOrderNoBean;
import com.velvonex.plugin.jhlogin.ui.pay.OrderBean;
import com.velvonex.plugin.jhlogin.ui.pay.PayActivity;
import com.velvonex.plugin.jhlogin.ui.pay.UserBean;
import com.velvonex.plugin.jhlogin.ui.remind.RemindActivity;
import com.velvonex.plugin.jhlogin.utils.AnalysisUtils;
import com.velvonex.common.utils.JHDeviceStatistics;
import com.velvonex.plugin.jhlogin.utils.SyncTimeService;
import com.velvonex.plugin.jhlogin.utils.TimeUtils;
import com.velvonex.plugin.jhlogin.utils.ToastUtil;
import com.velvonex.plugin.jhlogin.view.FFloatMenu;
import com.velvonex.plugin.jhlogin.view.FFloatMenuBuilder;
import com.velvonex.plugin.jhlogin.view.MenuItemBean;
import com.velvonex.sdk.mkt.R;
import com.velvonex.plugin.jhlogin.config.AppConfig;

import java.util.Map;
import java.util.TreeMap;

/**
 * Session state lives in instance fields that the login chain sets and later calls read; apart
 * from getInstance and initPlugin, nothing here is synchronized.
 */
public class JHLoginPlugin {
    /**
     * volatile lets the double-checked test in getInstance see a fully constructed instance
     * without taking the lock on every call.
     */
    private static volatile JHLoginPlugin mJhLoginPlugin;
    /**
     * Login response cached by loginBack. checkAccount copies it, getPlayerInfo sends its token
     * and user, and onResume reads its user id. It stays null until the first loginBack, so
     * getPlayerInfo and onResume do nothing before then.
     */
    private LoginBackUserBean mLoginBackBean;
    /**
     * Request payload holding only the user id. loginBack builds it, and getUserInfo,
     * getRedPacketSwitch and the sync service extras send it.
     */
    private UserBean mUserBean;
    /**
     * Request payload holding only the access token from loginBack; pay and auto-login build their
     * own copies from preferences instead of using this one.
     */
    private VelvonexTokenBean mVelvonexTokenBean;
    /**
     * Created once by init and reused. Every startService call adds extras to this same Intent,
     * and logout, checkLoginSwitch and onStop stop the service through it. It is null until init
     * runs.
     */
    public static Intent mSyncTimeService;
    /**
     * Latest profile loaded by getUserInfo or getPlayerInfo. Besides gating checkLoginAccount, a
     * non-null value makes pay run the real-name switch check; while it is null, orders go
     * straight to createOrder.
     */
    private UserInfoBean mUserInfoBean;
    /**
     * True only when the last successful getUserInfo reported isCertification 1; checkLoginAccount
     * passes it on to checkLoginSwitch.
     */
    private boolean mIsRealName;
    private boolean hasInit;
    /**
     * These flags are only ever set to true, by getItems, and this class never resets them.
     * Entries seen for one user stay enabled after logout.
     */
    public static boolean mIsAccount = false, mCustomer = false, mBenefits = false, mFaq = false;
    /**
     * Created by init; every analytics call (auto-login, menu items) goes through it, so those
     * paths need init first.
     */
    private AnalysisUtils mAnalysisUtils;
    /**
     * Starts true. onStop sets it false only when it actually stops the sync service, and onResume
     * restarts the service only while it is false, then sets it back. Each trip to the background
     * therefore allows at most one restart.
     */
    private boolean mIsAppOnForeground = true;
    /**
     * One menu for the whole process. showFloat builds it only while this is null and otherwise
     * just shows it again, so its logo and item backgrounds keep their build-time state until
     * logout sets it to null.
     */
    public static FFloatMenu fFloatMenu;
    /**
     * Filled by getRedPacketSwitch; only 1 counts as on. It picks the menu logo, decides whether
     * updateFloatReddot may change the logo, and decides whether the welfare item opens the
     * red-packet panel.
     */
    private int redPacketSwitch = 0;//0为关，1为开
    /**
     * Taken from getUserInfo and handed to TimeUtils.checkOverTime, whose answer picks the branch
     * in checkLoginAccount.
     */
    private int forceCertification;//是否强制实名

    /**
     * Double-checked locking. The outer test skips the lock once the instance exists, and the
     * inner test stops two threads that both saw null from creating two instances.
     */
    public static JHLoginPlugin getInstance() {
        if (mJhLoginPlugin == null) {
            synchronized (JHLoginPlugin.class) {
                if (mJhLoginPlugin == null) {
                    mJhLoginPlugin = new JHLoginPlugin();
                }
            }
        }
        return mJhLoginPlugin;
    }

    /**
     * Synchronized so concurrent callers set the flag once; later calls change nothing.
     */
    protected synchronized void initPlugin() {
        if (!hasInit) {
            hasInit = true;
        }
    }

    /**
     * The context is cast to Activity, so passing any other Context throws ClassCastException.
     * Device statistics are sent here only when requestPhonePermission returns true;
     * onRequestPermissionsResult sends them for request code 0.
     */
    public void init(Context context) {
        ApplicationCache.init(context);
        Map<String, Object> params = new TreeMap<>();
        if (RequestPermission.requestPhonePermission((Activity) context)) {
            JHDeviceStatistics.getInstance().setDeviceStatistics(params);
        }
        mAnalysisUtils = new AnalysisUtils();
        // Built once; later putExtra calls mutate this Intent, so extras from the latest start
        // stay on it.
        mSyncTimeService = new Intent(context, SyncTimeService.class);
    }

    /**
     * 登录请求成功后，用凭证请求用户信息
     *
     * @param loginBackBean
     */
    public void loginBack(final Context context, LoginBackUserBean loginBackBean) {
        // Entry point after a login request succeeds: caches the response, persists the id and
        // token, builds the request beans and chains to getUserInfo. The response must carry
        // content, user and token, or the chained getters throw NullPointerException.
        this.mLoginBackBean = loginBackBean;
        SharedPreferencesHelper.put("user_id", loginBackBean.getContent().getUser().getUserId());
        // Runs after the new user_id is stored, so it reads back the new id: for user "u1" it
        // removes "u1realname_reddot". getUserInfo writes that mark again if the profile says the
        // user is certified.
        SharedPreferencesHelper.remove(SharedPreferencesHelper.getSharedPreference("user_id", "") + "realname_reddot");
        // Persisted so that auto-login in login and pay can rebuild the token after a restart,
        // when the in-memory beans are empty.
        SharedPreferencesHelper.put("access_token", loginBackBean.getContent().getVelvonexToken().getAccessToken());
        mUserBean = new UserBean();
        mUserBean.setUserId(loginBackBean.getContent().getUser().getUserId());
        mVelvonexTokenBean = new VelvonexTokenBean();
        mVelvonexTokenBean.setAccessToken(loginBackBean.getContent().getVelvonexToken().getAccessToken());
        // A user logged in while isquickgame is "login_quick" gets a "<id>quick_account" mark;
        // onResume restarts the sync service only for users with that mark.
        if (String.valueOf(SharedPreferencesHelper.getSharedPreference("isquickgame", "")).equals("login_quick")) {
            SharedPreferencesHelper.put(loginBackBean.getContent().getUser().getUserId() + "quick_account", "quick_account");
        }
        getUserInfo(context);
    }


    /**
     * Sends the in-memory token and user beans. On ret 1 it refreshes mUserInfoBean, mIsRealName,
     * forceCertification and the is_real_name preference. On any other ret it only shows the
     * message, and checkAccount still runs with whatever those fields held before. A network
     * failure shows a toast and ends the login chain there.
     */
    private void getUserInfo(final Context context) {
        TreeMap<String, Object> params = new TreeMap<>();
        params.put("velvonex_token", mVelvonexTokenBean);
        params.put("user", mUserBean);
        new HttpRequest.HttpRequestBuilder().
                addParams(params).
                url("https://sdk-server.example/getUserInfo")
                .execute(new CallBack() {
                    @Override
                    public void onSuccess(ResponseSuccess result) {
                        // The body is parsed twice: BaseBean reads ret and msg, and only a ret of
                        // 1 is parsed into the full profile type, so error bodies need not match
                        // its shape.
                        BaseBean baseBean = new Gson().fromJson(result.getResponseContent().toString(), BaseBean.class);
                        if (baseBean.getRet() == 1) {
                            mUserInfoBean = new Gson().fromJson(result.getResponseContent().toString(), UserInfoBean.class);
                            // 1 means certified; any other value leaves mIsRealName false.
                            int isCertification = mUserInfoBean.getContent().getUser().getIsCertification();
                            mIsRealName = isCertification == 1;
                            if (mIsRealName) {
                                String userId = String.valueOf(SharedPreferencesHelper.getSharedPreference("user_id", ""));
                                // A non-empty realname_reddot mark is what showFloat, open() and
                                // updateFloatReddot test to show the certified account icon and to
                                // keep the notice logo off.
                                SharedPreferencesHelper.put(userId + "realname_reddot", "realname_reddot");
                            }
                            // Stored as text, e.g. 1 becomes "1", because showFloat and
                            // updateFloatReddot compare the string with "1". jumpToLoginTip,
                            // checkRealNameSwitch and logout reset it to "".
                            SharedPreferencesHelper.put("is_real_name", String.valueOf(isCertification));
                            forceCertification = mUserInfoBean.getContent().getUser().getForceCertification();
                        } else {
                            ToastUtil.customToastGravity(context, baseBean.getMsg() + "");
                        }
                        //检测账号
                        checkAccount(context);
                    }

                    @Override
                    public void onFail(ResponseFailure result) {
                        ToastUtil.customToastGravity(context, result.getMessage());
                    }
                });
    }

    /**
     * Marks that a login has happened, so later login and checkIsFirstLogin skip
     * SelectLoginActivity. It copies the token (access, refresh, expiry) and user id into a fresh
     * bean for the statistics observers. It then starts the red-packet request, which ends in
     * showFloat, and runs checkLoginAccount without waiting for that request. The cast to Activity
     * needs an Activity context.
     */
    private void checkAccount(final Context context) {
        SharedPreferencesHelper.put("isfirst_login", "first_login");
        LoginBackUserBean loginBackUserBean = new LoginBackUserBean();
        LoginBackUserBean.ContentEntity contentEntity = new LoginBackUserBean.ContentEntity();
        LoginBackUserBean.ContentEntity.VelvonexTokenEntity velvonexTokenEntity = new LoginBackUserBean.ContentEntity.VelvonexTokenEntity();
        velvonexTokenEntity.setAccessToken(mLoginBackBean.getContent().getVelvonexToken().getAccessToken());
        velvonexTokenEntity.setExpire(mLoginBackBean.getContent().getVelvonexToken().getExpire());
        velvonexTokenEntity.setRefreshToken(mLoginBackBean.getContent().getVelvonexToken().getRefreshToken());
        contentEntity.setVelvonexToken(velvonexTokenEntity);
        LoginBackUserBean.ContentEntity.UserEntity userEntity = new LoginBackUserBean.ContentEntity.UserEntity();
        userEntity.setUserId(mLoginBackBean.getContent().getUser().getUserId());
        contentEntity.setUser(userEntity);
        loginBackUserBean.setContent(contentEntity);
        loginBackUserBean.setMsg(mLoginBackBean.getMsg());
        loginBackUserBean.setRet(mLoginBackBean.getRet());
        //设置统计账号
        sendUserMessage(loginBackUserBean);
        //获取红包开关
        getRedPacketSwitch((Activity) context, loginBackUserBean.getContent().getUser().getUserId());
        checkLoginAccount(context);
    }

    /**
     * 登录流程检测
     *
     * @param context
     */
    private void checkLoginAccount(final Context context) {
        // Nothing happens when no profile has ever loaded, so neither the tip nor a real-name
        // screen appears. After an earlier success in this process, that earlier profile is used.
        if (mUserInfoBean != null) {
            SharedPreferencesHelper.put("register_time", mUserInfoBean.getContent().getUser().getRegTime());
            // When TimeUtils.checkOverTime returns true, the server's real-name switch decides the
            // next screen. Otherwise the sync service starts with the current token and user, and
            // the tip screen opens directly.
            if (TimeUtils.getInstance().checkOverTime(forceCertification)) {
                checkLoginSwitch(context, mIsRealName, true);
            } else {
                context.startService(mSyncTimeService.putExtra("velvonex_token", mVelvonexTokenBean).putExtra("user", mUserBean));
                jumpToLoginTip(context);
            }
        }
    }

    /**
     * Fetches server parameters with no request fields and stores certificationRegister as
     * "regist_switch". With that switch at 1 and the user not certified, it stops the sync service
     * and opens RemindActivity when isUpdate is true, or AuthenticationActivity when false. In
     * every other success case jumpToLoginTip runs. checkLoginAccount, the only caller here,
     * passes true.
     */
    private void checkLoginSwitch(final Context context, final boolean realname, final boolean isUpdate) {
        TreeMap<String, Object> params = new TreeMap<>();
        new HttpRequest.HttpRequestBuilder().
                addParams(params).
                url("https://sdk-server.example/getVelvonexParams")
                .execute(new CallBack() {
                    @Override
                    public void onSuccess(ResponseSuccess result) {
                        BaseBean baseBean = new Gson().fromJson(result.getResponseContent().toString(), BaseBean.class);
                        if (baseBean.getRet() == 1) {
                            ForceRealNameBean forceRealNameBean = new Gson().fromJson(result.getResponseContent().toString(), ForceRealNameBean.class);
                            int registerSwitch = forceRealNameBean.getContent().getVelvonexParams().getCertificationRegister();
                            SharedPreferencesHelper.put("regist_switch", String.valueOf(registerSwitch));
                            if (registerSwitch == 1) {
                                if (!realname) {   //没实名跳转
                                    // Any value other than 1 becomes 0, e.g. 2 turns into an
                                    // is_to_skip of "0".
                                    int isForceCertification = forceRealNameBean.getContent().getVelvonexParams().getForceCertification() == 1 ? 1 : 0;
                                    if (isUpdate)
                                        context.startActivity(new Intent(context, RemindActivity.class).putExtra("is_recharge_remind", "")
                                                .putExtra("is_to_skip", String.valueOf(isForceCertification)));
                                    else
                                        context.startActivity(new Intent(context, AuthenticationActivity.class).putExtra("is_account_upgrade", "")
                                                .putExtra("is_recharge_remind", "")
                                                .putExtra("is_to_skip", String.valueOf(isForceCertification)));
                                    // On Android, stopService on a service that is not running
                                    // returns false and does nothing, which is the case here
                                    // unless an earlier session started it.
                                    context.stopService(mSyncTimeService);
                                } else { // 2.已实名，跳转后直接登录
                                    jumpToLoginTip(context);
                                }
                            } else {
                                jumpToLoginTip(context);
                            }
                        } else {
                            ToastUtil.customToastGravity(context, baseBean.getMsg() + "");
                        }
                    }

                    @Override
                    public void onFail(ResponseFailure result) {
                        ToastUtil.customToastGravity(context, "" + result.getMessage());
                    }
                });
    }


    /**
     * 检测是否是新注册的用户
     *
     * @param context
     */
    public void checkIsFirstLogin(Context context, JHCallBackListener<LoginInfoBean> loginInfoCallBackListener) {
        // Unlike login, this never tries auto-login: a user with a past login always gets the
        // account LoginActivity. The listener is stored in a static field on Delegate, so a later
        // call replaces it.
        Delegate.loginListener = loginInfoCallBackListener;
        if (StrUtil.isEmpty(String.valueOf(SharedPreferencesHelper.getSharedPreference("isfirst_login", "")))) {
            context.startActivity(new Intent(context, SelectLoginActivity.class));
        } else {
            context.startActivity(new Intent(context, LoginActivity.class).putExtra("logintype", "account"));
        }
    }

    /**
     * Clearing is_real_name here means a later showFloat sees "" and sets the certified account
     * icon only through the realname_reddot mark. The tip screen is skipped for quick-game logins.
     */
    private void jumpToLoginTip(Context context) {
        SharedPreferencesHelper.put("is_real_name", "");
        // getSharedPreference returns an Object, so equals compares it with the string; a stored
        // value that is not that exact string never matches.
        if (!SharedPreferencesHelper.getSharedPreference("isquickgame", "").equals("login_quick"))
            context.startActivity(new Intent(context, AutoLoginTipActivity.class));
    }

    /**
     * Changes only the menu, the isswitch flag, bind_phone, the sync service and is_real_name.
     * user_id, access_token and the in-memory login fields are left as they are. The next
     * showFloat rebuilds the menu because the field is set to null here.
     */
    public void logout(Context context, JHCallBackListener logoutCallBackListener) {
        if (fFloatMenu != null) fFloatMenu.hideFloat();
        fFloatMenu = null;
        // Makes the next login open the account LoginActivity instead of auto-login; login resets
        // it to false after using it.
        SharedPreferencesHelper.put("isswitch", true);
        SharedPreferencesHelper.remove("bind_phone");
        //取消计时服务
        context.stopService(mSyncTimeService);
        // The listener is called before is_real_name is cleared, so anything it reads
        // synchronously still sees the old value.
        logoutCallBackListener.onSuccess("");
        //注销时，把实名认证的值清空
        SharedPreferencesHelper.put("is_real_name", "");
    }

    /**
     * 注册监听
     *
     * @param registerListener
     */
    public void setRegisterListener(JHCallBackListener<LoginInfoBean> registerListener) {
        // Stored statically on Delegate, where a second call replaces the first listener.
        Delegate.registerListener = registerListener;
    }

    /**
     * Three outcomes: no past login opens SelectLoginActivity; a pending isswitch opens the
     * account LoginActivity once; otherwise it tries auto-login with the stored token and user id.
     * Removing welfare_reddot first makes updateFloatReddot treat the welfare item as unseen
     * again.
     */
    public void login(Context context, JHCallBackListener<LoginInfoBean> loginInfoCallBackListener) {
        Delegate.loginListener = loginInfoCallBackListener;
        SharedPreferencesHelper.remove("welfare_reddot");
        if (StrUtil.isEmpty(String.valueOf(SharedPreferencesHelper.getSharedPreference("isfirst_login", "")))) {
            context.startActivity(new Intent(context, SelectLoginActivity.class));
        } else {
            // The default false and the toString/parseBoolean pair accept either a stored Boolean
            // or the text "true"; a missing key reads as false.
            if (Boolean.parseBoolean(SharedPreferencesHelper.getSharedPreference("isswitch", false).toString())) {
                context.startActivity(new Intent(context, LoginActivity.class).putExtra("logintype", "account"));
                // Reset after use, so only the first login after logout skips auto-login.
                SharedPreferencesHelper.put("isswitch", false);
            } else {
                SharedPreferencesHelper.put("automatic_logon", "");
                VelvonexTokenBean velvonexTokenBean = new VelvonexTokenBean();
                velvonexTokenBean.setAccessToken(SharedPreferencesHelper.getSharedPreference("access_token", "").toString());
                final UserBean userBean = new UserBean();
                userBean.setUserId(SharedPreferencesHelper.getSharedPreference("user_id", "").toString());
                // With no stored user id there is no account to restore, so it falls back to the
                // manual login screen without a request.
                if (StrUtil.isEmpty(userBean.getUserId())) {
                    context.startActivity(new Intent(context, LoginActivity.class).putExtra("logintype", "account"));
                } else {
                    TreeMap<String, Object> params = new TreeMap<>();
                    params.put("velvonex_token", velvonexTokenBean);
                    params.put("user", userBean);
                    // SECOND_AUTO is logged before the request and SECOND_AUTO_SUCCESS only on ret
                    // 1; mAnalysisUtils must already exist from init.
                    mAnalysisUtils.analysisType(AppConfig.Constants.SECOND_AUTO);
                    new HttpRequest.HttpRequestBuilder().
                            addParams(params).
                            url("https://sdk-server.example/autoLogin").
                            execute(new CallBack() {
                                @Override
                                public void onSuccess(ResponseSuccess result) {
                                    BaseBean baseBean = new Gson().fromJson(result.getResponseContent().toString(), BaseBean.class);
                                    if (baseBean.getRet() == 1) {
                                        LoginBean loginBean = new Gson().fromJson(result.getResponseContent().toString(), LoginBean.class);
                                        LoginInfoBean loginInfo = new LoginInfoBean();
                                        loginInfo.setAuthorizeCode(loginBean.getContent().getVelvonexToken().getAuthorizeCode());
                                        loginInfo.setSwitchaccount(false);
                                        // Any value other than "login_quick" makes jumpToLoginTip
                                        // show its screen and keeps loginBack from adding the
                                        // quick_account mark.
                                        SharedPreferencesHelper.put("isquickgame", "login_common");
                                        mAnalysisUtils.analysisType(AppConfig.Constants.SECOND_AUTO_SUCCESS);
                                        // The authorize code reaches the listener stored at the
                                        // top of this call. A ret other than 1 shows the message
                                        // and a network failure falls back silently; both open the
                                        // manual login screen.
                                        Delegate.loginListener.onSuccess(loginInfo);
                                    } else {
                                        ToastUtil.customToastGravity(context, baseBean.getMsg());
                                        context.startActivity(new Intent(context, LoginActivity.class).putExtra("logintype", "account"));
                                    }
                                }

                                @Override
                                public void onFail(ResponseFailure result) {
                                    context.startActivity(new Intent(context, LoginActivity.class).putExtra("logintype", "account"));
                                }
                            });
                }
            }
        }
    }

    /**
     * Calls back only after a login in this process; when mLoginBackBean is null the listener is
     * stored but never called. Server errors and network failures both deliver null through
     * onSuccess, so callers must handle a null profile. A good result replaces mUserInfoBean, but
     * mIsRealName and forceCertification keep the values set by getUserInfo.
     */
    public void getPlayerInfo(final JHCallBackListener<UserInfoBean> callBackListener) {
        Delegate.userInfoListener = callBackListener;
        if (mLoginBackBean != null) {
            TreeMap<String, Object> params = new TreeMap<>();
            // Sends the full token entity from the login response, including refresh token and
            // expiry, where getUserInfo sends only the access token.
            params.put("velvonex_token", mLoginBackBean == null ? "" : mLoginBackBean.getContent().getVelvonexToken());
            params.put("user", mLoginBackBean == null ? "" : mLoginBackBean.getContent().getUser());
            new HttpRequest.HttpRequestBuilder().
                    addParams(params).
                    url("https://sdk-server.example/getUserInfo")
                    .execute(new CallBack() {
                        @Override
                        public void onSuccess(ResponseSuccess result) {
                            BaseBean baseBean = new Gson().fromJson(result.getResponseContent().toString(), BaseBean.class);
                            if (baseBean.getRet() == 1) {
                                mUserInfoBean = new Gson().fromJson(result.getResponseContent().toString(), UserInfoBean.class);
                                callBackListener.onSuccess(mUserInfoBean);
                            } else {
                                callBackListener.onSuccess(null);
                            }
                        }

                        @Override
                        public void onFail(ResponseFailure result) {
                            callBackListener.onSuccess(null);
                        }
                    });
        }
    }

    public void onActivityResult(Context context, int requestCode, int resultCode, Intent data) {
    }

    /**
     * Request code 0 sends the device statistics that init skips when requestPhonePermission
     * returns false.
     */
    public void onRequestPermissionsResult(Context context, int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 0) {
            Map<String, Object> params = new TreeMap<>();
            JHDeviceStatistics.getInstance().setDeviceStatistics(params);
        }
    }

    /**
     * Copies the game's order into the nested CpOrderBean (server, product, role, notify URL) and
     * wraps it with the exchange rate, user id and token. The user and token come from
     * preferences, so this path does not depend on the in-memory login beans.
     */
    public void pay(final Context context, OrdersBean orderBean, JHCallBackListener<OrderBean> pluginCallbackListener) {
        Delegate.payListener = pluginCallbackListener;
        final CpOrderBean cpOrderBean = new CpOrderBean();
        cpOrderBean.setCpCurrency(orderBean.getCpCurrency());
        cpOrderBean.setCpMoney(orderBean.getCpMoney());
        cpOrderBean.setCpOrderNo(orderBean.getCpOrderNo());
        CpOrderBean.ServerEntity serverEntity = new CpOrderBean.ServerEntity();
        serverEntity.setServerId(orderBean.getServerId());
        serverEntity.setServerName(orderBean.getServerName());
        cpOrderBean.setServer(serverEntity);
        CpOrderBean.ProductEntity productEntity = new CpOrderBean.ProductEntity();
        productEntity.setProductId(orderBean.getProductId());
        productEntity.setProductName(orderBean.getProductName());
        productEntity.setProductCount(orderBean.getProductCount());
        cpOrderBean.setProduct(productEntity);
        CpOrderBean.RoleEntity role = new CpOrderBean.RoleEntity();
        role.setRoleId(orderBean.getRoleId());
        role.setRoleName(orderBean.getRoleName());
        cpOrderBean.setRole(role);
        cpOrderBean.setNotifyUrl(orderBean.getNotifyUrl());
        final OrderBean bean = new OrderBean();
        bean.setRatio(orderBean.getRate());
        UserBean userBean = new UserBean();
        userBean.setUserId(String.valueOf(SharedPreferencesHelper.getSharedPreference("user_id", "")));
        bean.setUserBean(userBean);
        bean.setCpOrderBean(cpOrderBean);
        VelvonexTokenBean velvonexTokenBean = new VelvonexTokenBean();
        velvonexTokenBean.setAccessToken(String.valueOf(SharedPreferencesHelper.getSharedPreference("access_token", "")));
        bean.setVelvonexTokenBean(velvonexTokenBean);
        // Real-name gating applies only once a profile has loaded in this process; before that the
        // order goes straight to createOrder.
        if (mUserInfoBean != null) {
            checkRealNameSwitch(context, bean);
        } else createOrder(context, bean);
    }


    /**
     * 支付流程检测
     *
     * @param context
     * @param status
     */
    private void checkPayRealName(final Context context, final OrderBean bean, final String status) {
        // Reloads the profile with the order's own user and token instead of reading
        // mUserInfoBean, and does not store the result. Certified users go to createOrder. Others
        // get RemindActivity in recharge mode with the given status as is_to_skip, and no order is
        // created. A ret other than 1, or a network failure, only shows a toast and drops the
        // order.
        TreeMap<String, Object> params = new TreeMap<>();
        params.put("velvonex_token", bean.getVelvonexTokenBean());
        params.put("user", bean.getUserBean());
        new HttpRequest.HttpRequestBuilder().
                addParams(params).
                url("https://sdk-server.example/getUserInfo")
                .execute(new CallBack() {
                    @Override
                    public void onSuccess(ResponseSuccess result) {
                        BaseBean baseBean = new Gson().fromJson(result.getResponseContent().toString(), BaseBean.class);
                        if (baseBean.getRet() == 1) {
                            UserInfoBean userInfoBean = new Gson().fromJson(result.getResponseContent().toString(), UserInfoBean.class);
                            int isCertification = userInfoBean.getContent().getUser().getIsCertification();
                            if (isCertification == 1) {
                                createOrder(context, bean);
                            } else {
                                context.startActivity(new Intent(context, RemindActivity.class).putExtra("is_recharge_remind", "is_recharge_remind")
                                        .putExtra("is_to_skip", status));
                            }
                        } else {
                            ToastUtil.customToastGravity(context, baseBean.getMsg());
                        }
                    }

                    @Override
                    public void onFail(ResponseFailure result) {
                        ToastUtil.customToastGravity(context, result.getMessage());
                    }
                });
    }


    /**
     * Reads the server's forceCertification, not the certificationRegister switch used at login.
     * At 1 the order waits on checkPayRealName with status "1"; any other value creates the order
     * at once. Clearing is_real_name first leaves updateFloatReddot to rely on the realname_reddot
     * mark alone.
     */
    private void checkRealNameSwitch(final Context context, final OrderBean bean) {
        SharedPreferencesHelper.put("is_real_name", "");
        TreeMap<String, Object> params = new TreeMap<>();
        new HttpRequest.HttpRequestBuilder().
                addParams(params).
                url("https://sdk-server.example/getVelvonexParams")
                .execute(new CallBack() {
                    @Override
                    public void onSuccess(ResponseSuccess result) {
                        BaseBean baseBean = new Gson().fromJson(result.getResponseContent().toString(), BaseBean.class);
                        if (baseBean.getRet() == 1) {
                            ForceRealNameBean forceRealNameBean = new Gson().fromJson(result.getResponseContent().toString(), ForceRealNameBean.class);
                            if (forceRealNameBean.getContent().getVelvonexParams().getForceCertification() == 1) {
                                checkPayRealName(context, bean, "1");

                            } else {
                                createOrder(context, bean);
                            }
                        } else {
                            ToastUtil.customToastGravity(context, baseBean.getMsg());
                        }
                    }

                    @Override
                    public void onFail(ResponseFailure result) {
                        ToastUtil.customToastGravity(context, result.getMessage());
                    }
                });
    }


    /**
     * Posts user, token, game order and a payment bean to the order endpoint. On ret 1 the server
     * order number goes into the same OrderBean, which is sent to PayActivity as the "order"
     * extra. Other results only show a toast; the pay listener is not called here.
     */
    private void createOrder(final Context context, final OrderBean bean) {
        PaymentBean paymentBean = new PaymentBean();
        paymentBean.setPayType("unknown");
        TreeMap<String, Object> params = new TreeMap<>();
        params.put("user", bean.getUserBean());
        params.put("velvonex_token", bean.getVelvonexTokenBean());
        params.put("cp_order", bean.getCpOrderBean());
        params.put("payment", paymentBean);
        new HttpRequest.HttpRequestBuilder().
                addParams(params).
                url("https://sdk-server.example/sdkOrder").
                execute(new CallBack() {
                    @Override
                    public void onSuccess(ResponseSuccess result) {
                        BaseBean mBaseBean = new Gson().fromJson(result.getResponseContent().toString(), BaseBean.class);
                        if (mBaseBean.getRet() == 1) {
                            OrderNoBean mOrderNoBean = new Gson().fromJson(result.getResponseContent().toString(), OrderNoBean.class);
                            JHOrderNoBean mJHOrderNoBean = new JHOrderNoBean();
                            mJHOrderNoBean.setVelvonexOrderNo(mOrderNoBean.getContent().getVelvonexOrderNo());
                            // The bean travels as an Intent extra, so it must be Serializable or
                            // Parcelable for this putExtra overload.
                            bean.setJhOrderNoBean(mJHOrderNoBean);
                            //开启支付
                            context.startActivity(new Intent(context, PayActivity.class).putExtra("order", bean));
                        } else {
                            ToastUtil.customToastGravity(context, mBaseBean.getMsg());

                        }
                    }

                    @Override
                    public void onFail(ResponseFailure result) {
                        ToastUtil.customToastGravity(context, result.getMessage());
                    }
                });
    }

    public void onCreate() {

    }

    /**
     * Restarts the sync service after a background trip only when init ran, a login happened in
     * this process, and that user carries the quick_account mark. If the mark is missing the flag
     * stays false, so each later resume checks again.
     */
    public void onResume(Context context) {
        if (!mIsAppOnForeground && mLoginBackBean != null && mSyncTimeService != null && !StrUtil.isEmpty(String.valueOf(SharedPreferencesHelper.getSharedPreference(mLoginBackBean.getContent().getUser().getUserId() + "quick_account", "")))) {
            context.startService(mSyncTimeService.putExtra("velvonex_token", mVelvonexTokenBean).putExtra("user", mUserBean));
            mIsAppOnForeground = true;
        }
    }

    /**
     * Acts only when CommonUtils.isAppOnForeground reports false. The flag changes only when the
     * service Intent exists, so before init onResume never tries a restart.
     */
    public void onStop(Context context) {
        if (!CommonUtils.isAppOnForeground(context)) {
            if (mSyncTimeService != null) {
                context.stopService(mSyncTimeService);
                mIsAppOnForeground = false;
            }
        }
    }

    /**
     * Starts getItems without waiting for it, then builds the menu on the first call or re-shows
     * the existing one. Building picks the logo from redPacketSwitch and sets item backgrounds
     * from preferences. Index 1 (welfare) changes when the bare user-id key holds a value, and
     * index 0 (account) changes when is_real_name is "1". The click listener is set on every call,
     * so it uses the activity and userId from the latest call.
     */
    public void showFloat(final Activity activity, final String userId) {
        Log.d("showFloat");
        getItems(activity);
        if (fFloatMenu == null) {
            // Both branches add the same three items in the same order; they differ in the logo
            // image and in one extra logo check in the non-red-packet branch.
            if (redPacketSwitch == 1) {
                fFloatMenu = new FFloatMenuBuilder(activity).addMenuItem(new MenuItemBean(R.drawable.jh_float_account_notice, "个人"))
                        .addMenuItem(new MenuItemBean(R.drawable.jh_welfare_notice, "福利"))
                        .addMenuItem(new MenuItemBean(R.drawable.jh_float_customer, "客服"))
                        .setItemIconSize(22)
                        .setItemTextSize(10)
                        .setLogoWidth(50)
                        .setMarginLogoLeft(3)
                        .setMarginLogoRight(26)
                        .setItemMarginRight(6)
                        .setItemMarginLeft(15)
                        .setTextMarginTop(5)
                        .setItemMarginBottom(0)
                        .setLogoRes(R.drawable.jh_float_redpacket_float)
                        .setDefPositionShow(1)
                        .setRotateLogo(false)
                        .setViewAlpha(0.5f)
                        .setCenterInLogo(true)
                        .setMillisInFuture(6)
                        .setHideLogoSize(20)
                        .setOneShow(false)
                        .build();
                if (!StrUtil.isEmpty(String.valueOf(SharedPreferencesHelper.getSharedPreference(userId, "")))) {
                    fFloatMenu.setItemBackground(1, R.drawable.jh_welfare_noclick);
                }
                Log.d("showFloat IS_REAL_NAME:" + SharedPreferencesHelper.getSharedPreference("is_real_name", ""));
                if ("1".equals(String.valueOf(SharedPreferencesHelper.getSharedPreference("is_real_name", ""))))
                    fFloatMenu.setItemBackground(0, R.drawable.jh_float_account);
            } else {
                fFloatMenu = new FFloatMenuBuilder(activity).addMenuItem(new MenuItemBean(R.drawable.jh_float_account_notice, "个人"))
                        .addMenuItem(new MenuItemBean(R.drawable.jh_welfare_notice, "福利"))
                        .addMenuItem(new MenuItemBean(R.drawable.jh_float_customer, "客服"))
                        .setItemIconSize(22)
                        .setItemTextSize(10)
                        .setLogoWidth(50)
                        .setMarginLogoLeft(3)
                        .setMarginLogoRight(26)
                        .setItemMarginRight(6)
                        .setItemMarginLeft(15)
                        .setTextMarginTop(5)
                        .setItemMarginBottom(0)
                        .setLogoRes(R.drawable.jh_float_notice)
                        .setDefPositionShow(1)
                        .setRotateLogo(false)
                        .setViewAlpha(0.5f)
                        .setCenterInLogo(true)
                        .setMillisInFuture(6)
                        .setHideLogoSize(20)
                        .setOneShow(false)
                        .build();
                // Without the red packet, the plain jh_float logo replaces the notice logo when
                // both the user-id key and the realname_reddot mark hold values.
                if (!StrUtil.isEmpty(String.valueOf(SharedPreferencesHelper.getSharedPreference(userId, ""))) && !StrUtil.isEmpty(String.valueOf(SharedPreferencesHelper.getSharedPreference(userId + "realname_reddot", ""))))
                    fFloatMenu.setBackground(R.drawable.jh_float);

                if (!StrUtil.isEmpty(String.valueOf(SharedPreferencesHelper.getSharedPreference(userId, "")))) {
                    fFloatMenu.setItemBackground(1, R.drawable.jh_welfare_noclick);
                }
                Log.d("showFloat IS_REAL_NAME:" + SharedPreferencesHelper.getSharedPreference("is_real_name", ""));
                if ("1".equals(String.valueOf(SharedPreferencesHelper.getSharedPreference("is_real_name", ""))))
                    fFloatMenu.setItemBackground(0, R.drawable.jh_float_account);
            }
        } else {
            // An existing menu keeps its old logo and item backgrounds; only updateFloatReddot and
            // open() change them afterwards.
            fFloatMenu.showFloat();
        }

        fFloatMenu.setOnMenuClickListener(new FFloatMenu.OnMenuClickListener() {

            @Override
            public void onItemClick(int position) {
                // All three params fill the parent. The portrait panel is top-aligned, the
                // landscape panel right-aligned, and the bottom-bar params stay without gravity or
                // margins.
                FrameLayout.LayoutParams mLayoutTopParamsP = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                mLayoutTopParamsP.gravity = Gravity.TOP;
                FrameLayout.LayoutParams mLayoutTopParamsL = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                mLayoutTopParamsL.gravity = Gravity.RIGHT;
                FrameLayout.LayoutParams mLayoutBottomParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                // Positions follow the order in which items were added: 0 personal, 1 welfare, 2
                // customer service; any other position throws IllegalStateException.
                if (position == 0) {
                    showFloatPersonal(activity, mLayoutBottomParams, mLayoutTopParamsP, mLayoutTopParamsL, userId);
                } else if (position == 1) {
                    showWelfare(activity, mLayoutBottomParams, mLayoutTopParamsP, mLayoutTopParamsL, userId);
                } else if (position == 2) {
                    showFloatCustomer(activity, mLayoutBottomParams, mLayoutTopParamsP, mLayoutTopParamsL);
                } else {
                    throw new IllegalStateException();
                }
            }

            @Override
            public void open(int status) {
                // Opening the menu swaps in the certified account icon once the realname_reddot
                // mark exists, e.g. after getUserInfo saw isCertification 1. It then refreshes the
                // logo and the welfare item.
                if (!StrUtil.isEmpty(String.valueOf(SharedPreferencesHelper.getSharedPreference(userId + "realname_reddot", ""))))
                    fFloatMenu.setItemBackground(0, R.drawable.jh_float_account);
                updateFloatReddot(userId);
            }

            @Override
            public void onItemClosed() {
                updateFloatReddot(userId);
            }

            @Override
            public void dismiss() {

            }
        });
    }

    /**
     * Touches the logo only while the red-packet switch is off. It shows the notice logo while the
     * user has neither the realname_reddot mark nor an is_real_name of "1", and otherwise the
     * plain logo once welfare_reddot is set. Example: an uncertified user who opened welfare still
     * gets the notice logo, because the first test wins. The welfare item changes regardless of
     * the switch. fFloatMenu must be non-null.
     */
    private void updateFloatReddot(String userId) {
        String welfareReddot = String.valueOf(SharedPreferencesHelper.getSharedPreference("welfare_reddot", ""));
        if (redPacketSwitch != 1) {
            if (StrUtil.isEmpty(String.valueOf(SharedPreferencesHelper.getSharedPreference(userId + "realname_reddot", ""))) && !"1".equals(String.valueOf(SharedPreferencesHelper.getSharedPreference("is_real_name", "")))) {
                fFloatMenu.setBackground(R.drawable.jh_float_notice);
            } else if (!StrUtil.isEmpty(welfareReddot)) {
                fFloatMenu.setBackground(R.drawable.jh_float);
            }
        }
        if (!StrUtil.isEmpty(welfareReddot)) {
            fFloatMenu.setItemBackground(1, R.drawable.jh_welfare_noclick);
        }
    }

    /**
     * Publishes ON_UPDATE_USER to the statistics observers with only the user id; the other
     * profile fields go out as empty strings.
     */
    private void sendUserMessage(LoginBackUserBean loginBackUserBean) {
        EventMessage<com.velvonex.base.statistics.bean.UserBean> message = new EventMessage<>();
        message.what = com.velvonex.base.config.AppConfig.StatusCode.ON_UPDATE_USER;
        message.obj = new com.velvonex.base.statistics.bean.UserBean();
        message.obj.setUserId(loginBackUserBean.getContent().getUser().getUserId());
        message.obj.setOpenId("");
        message.obj.setUserName("");
        message.obj.setBirth("");
        message.obj.setGender("");
        message.obj.setAge("");
        ObserverManager.getInstance().notifyObserver(message);
    }

    /**
     * Sends an empty request and only ever turns the static flags on. This class never reads the
     * flags, so the menu it shows looks the same whatever the response says.
     */
    private void getItems(final Activity activity) {
        TreeMap<String, Object> params = new TreeMap<>();
        new HttpRequest.HttpRequestBuilder().
                addParams(params).
                url("https://sdk-server.example/getItems")
                .execute(new CallBack() {
                    @Override
                    public void onSuccess(ResponseSuccess result) {
                        BaseBean baseBean = new Gson().fromJson(result.getResponseContent().toString(), BaseBean.class);
                        if (baseBean.getRet() == 1) {
                            ItemBean mItemBean = new Gson().fromJson(result.getResponseContent().toString(), ItemBean.class);
                            // Each entry may carry personal, customer-service and benefits lists.
                            // A null list is skipped and only adds to the flags; names other than
                            // the ones below are skipped too.
                            for (int x = 0; x < mItemBean.getContent().size(); x++) {
                                ItemBean.ContentEntity mContentEntity = mItemBean.getContent().get(x);
                                //我的账户
                                if (mContentEntity.getPersonal() != null) {
                                    for (int n = 0; n < mContentEntity.getPersonal().size(); n++) {
                                        if (mContentEntity.getPersonal().get(n).equals("account")) {
                                            mIsAccount = true;
                                        }
                                    }
                                }
                                //其他客服
                                if (mContentEntity.getCustomerService() != null) {
                                    for (int n = 0; n < mContentEntity.getCustomerService().size(); n++) {
                                        if (mContentEntity.getCustomerService().get(n).equals("customer_help")) {
                                            mCustomer = true;
                                        } else if (mContentEntity.getCustomerService().get(n).equals("faq")) {
                                            mFaq = true;
                                        }
                                    }
                                }
                                //福利
                                if (mContentEntity.getBenefits() != null) {
                                    for (int n = 0; n < mContentEntity.getBenefits().size(); n++) {
                                        if (mContentEntity.getBenefits().get(n).equals("benefits")) {
                                            mBenefits = true;
                                        }
                                    }
                                }
                            }
                        } else {
                            ToastUtil.customToastGravity(activity, "" + baseBean.getMsg());
                        }
                    }

                    @Override
                    public void onFail(ResponseFailure result) {
                        ToastUtil.customToastGravity(activity, "" + result.getMessage());
                    }
                });
    }

    /**
     * 个人中心
     */
    private void showFloatPersonal(Activity activity, FrameLayout.LayoutParams mLayoutBottomParams, FrameLayout.LayoutParams mLayoutTopParamsP, FrameLayout.LayoutParams mLayoutTopParamsL, String userId) {
        // Adds the bottom bar and the personal panel on top of the activity content, then hides
        // the float ball and refreshes the red dots. The 56dp margin becomes pixels by screen
        // density, and the int cast drops the fraction: at 1.5 it is 84px, at 1.33125 it is 74.55,
        // giving 74px. In portrait it is a bottom margin under a top panel; in landscape it is a
        // left margin on a right-aligned panel.
        mAnalysisUtils.analysisType(AppConfig.Constants.BALL_USER);
        FloatBottomPersonalView mFloatBottomView = new FloatBottomPersonalView(activity);
        activity.addContentView(mFloatBottomView.createView(), mLayoutBottomParams);
        PersonalView personalView = new PersonalView(activity);
        if (CommonUtils.isPortrait(activity)) {
            mLayoutTopParamsP.bottomMargin = (int) TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP, 56, activity.getResources()
                            .getDisplayMetrics());
            activity.addContentView(
                    personalView.createView(), mLayoutTopParamsP);
        } else {
            mLayoutTopParamsL.leftMargin = (int) TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP, 56, activity.getResources()
                            .getDisplayMetrics());
            activity.addContentView(
                    personalView.createView(), mLayoutTopParamsL);
        }
        // fFloatMenu must exist; showFloat sets it before its click listener can reach here.
        fFloatMenu.hideFloat();
        updateFloatReddot(userId);
    }

    /**
     * 客服
     *
     * @param activity
     * @param mLayoutBottomParams
     * @param mLayoutTopParamsP
     * @param mLayoutTopParamsL
     */
    private void showFloatCustomer(Activity activity, FrameLayout.LayoutParams mLayoutBottomParams, FrameLayout.LayoutParams mLayoutTopParamsP, FrameLayout.LayoutParams mLayoutTopParamsL) {
        // Same layout as the personal panel, but with the customer-service views. It logs
        // BALL_SERVICE and does not refresh the red dots, since opening it writes no preference.
        mAnalysisUtils.analysisType(AppConfig.Constants.BALL_SERVICE);
        FloatBottomCustomerView mFloatBottomCustomerView = new FloatBottomCustomerView(activity);
        activity.addContentView(mFloatBottomCustomerView.createView(), mLayoutBottomParams);
        CustomerView mCustomerView = new CustomerView(activity);
        if (CommonUtils.isPortrait(activity)) {
            mLayoutTopParamsP.bottomMargin = (int) TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP, 56, activity.getResources()
                            .getDisplayMetrics());
            activity.addContentView(
                    mCustomerView.createView(), mLayoutTopParamsP);
        } else {
            mLayoutTopParamsL.leftMargin = (int) TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP, 56, activity.getResources()
                            .getDisplayMetrics());
            activity.addContentView(
                    mCustomerView.createView(), mLayoutTopParamsL);
        }
        fFloatMenu.hideFloat();
    }

    /**
     * 福利
     *
     * @param activity
     * @param mLayoutBottomParams
     * @param mLayoutTopParamsP
     * @param mLayoutTopParamsL
     * @param userId
     */
    private void showWelfare(Activity activity, FrameLayout.LayoutParams mLayoutBottomParams, FrameLayout.LayoutParams mLayoutTopParamsP, FrameLayout.LayoutParams mLayoutTopParamsL, String userId) {
        // The bottom bar also receives redPacketSwitch. Both panels are constructed, but only one
        // is added: the red-packet panel when the switch is 1, otherwise the welfare panel, which
        // also sets welfare_reddot.
        mAnalysisUtils.analysisType(AppConfig.Constants.BALL_WELFARE);
        FloatBottomWelfareView mFloatBottomWelfareView = new FloatBottomWelfareView(activity, redPacketSwitch);
        activity.addContentView(mFloatBottomWelfareView.createView(), mLayoutBottomParams);
        WelfareView mWelfareView = new WelfareView(activity);
        RedPacketView mRedPacketView = new RedPacketView(activity);
        if (CommonUtils.isPortrait(activity)) {
            mLayoutTopParamsP.bottomMargin = (int) TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP, 56, activity.getResources()
                            .getDisplayMetrics());
            if (redPacketSwitch == 1) {
                activity.addContentView(
                        mRedPacketView.createView(), mLayoutTopParamsP);
            } else {
                activity.addContentView(
                        mWelfareView.createView(), mLayoutTopParamsP);
                // Written before the updateFloatReddot call below, so that call already marks the
                // welfare item as seen; login removes the key again.
                SharedPreferencesHelper.put("welfare_reddot", "welfare_reddot");
            }
        } else {
            mLayoutTopParamsL.leftMargin = (int) TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP, 56, activity.getResources()
                            .getDisplayMetrics());
            if (redPacketSwitch == 1) {
                activity.addContentView(
                        mRedPacketView.createView(), mLayoutTopParamsL);
            } else {
                activity.addContentView(
                        mWelfareView.createView(), mLayoutTopParamsL);
                SharedPreferencesHelper.put("welfare_reddot", "welfare_reddot");
            }
        }
        fFloatMenu.hideFloat();
        updateFloatReddot(userId);
    }

    /**
     * 获取红包开关
     */
    public void getRedPacketSwitch(final Activity activity, final String userId) {
        // Sends the in-memory token and user, which are null when this is called before loginBack.
        // Whatever the outcome, showFloat is called afterwards, so every login that passes
        // checkAccount ends by calling showFloat.
        TreeMap<String, Object> params = new TreeMap<>();
        params.put("velvonex_token", mVelvonexTokenBean);
        params.put("user", mUserBean);
        new HttpRequest.HttpRequestBuilder().
                addParams(params).
                url("https://sdk-server.example//redPacket/getSwitch")
                .execute(new CallBack() {
                    @Override
                    public void onSuccess(ResponseSuccess result) {
                        BaseBean baseBean = new Gson().fromJson(result.getResponseContent().toString(), BaseBean.class);
                        if (baseBean.getRet() == 1) {
                            RedPacketSwitchBean redPacketSwitchBean =
                                    new Gson().fromJson(result.getResponseContent().toString(), RedPacketSwitchBean.class);
                            // A new value changes only the logo of a menu built after it; an
                            // existing menu keeps its logo until logout clears fFloatMenu.
                            // updateFloatReddot and showWelfare read the new value at once.
                            redPacketSwitch = redPacketSwitchBean.getContent().getRedPacketSwitch();
                        }
                        // Any other ret, like a network failure, keeps the switch as it was (off
                        // by default), and the menu still shows.
                        showFloat(activity, userId);//获取红包开关之后，才展示画面
                    }

                    @Override
                    public void onFail(ResponseFailure result) {
                        showFloat(activity, userId);
                    }
                });
    }
}
