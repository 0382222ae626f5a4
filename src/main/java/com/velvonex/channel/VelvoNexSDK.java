/*
 * Connects the shared Channel contract to JHLoginPlugin for login, logout, player info and orders,
 * and to JHPayPlugin for the Alipay and WeChat payment step. init must run first: it sets
 * mIsShowNotice from the notice service's answer, and that flag decides whether login goes
 * straight to the plugin or first runs the forced-update check, the notice dialog and then a
 * first-login check. Because the update callback carries no listener, login stores the caller's
 * listener in mLoginCallBackListener for that longer path. An account switch reported on either
 * login path goes to mLogoutListener, so setLogoutListener must be called before logging in.
 * Activity lifecycle and permission callbacks are forwarded to the login plugin, and role data
 * saved by uploadUserData stays stored until a successful logout removes it.
 */
package com.velvonex.channel;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.google.gson.Gson;
import com.velvonex.api.ChannelApi;
import com.velvonex.base.bean.LoginBackUserBean;
import com.velvonex.base.config.AppConfig;
import com.velvonex.base.utils.Log;
import com.velvonex.base.utils.SharedPreferencesHelper;
import com.velvonex.base.utils.StrUtil;
import com.velvonex.common.bean.LoginInfo;
import com.velvonex.common.bean.OrderInfo;
import com.velvonex.common.bean.PlayerBean;
import com.velvonex.common.bean.UserInfo;
import com.velvonex.common.bean.UserUploadBean;
import com.velvonex.common.interfaces.CallBackListener;
import com.velvonex.common.interfaces.ExitCallBackLister;
import com.velvonex.common.parse.channel.Channel;
import com.velvonex.plugin.appease.interfaces.CloseCallBackListener;
import com.velvonex.plugin.appease.interfaces.ForceUpdateListener;
import com.velvonex.plugin.appease.interfaces.InitCallBackListener;
import com.velvonex.plugin.appease.utils.CheckLoginFail;
import com.velvonex.plugin.appease.utils.ShowNotice;
import com.velvonex.plugin.appease.utils.UpdateManager;
import com.velvonex.plugin.jhlogin.JHLoginPlugin;
import com.velvonex.plugin.jhlogin.commonbean.LoginInfoBean;
import com.velvonex.plugin.jhlogin.commonbean.OrdersBean;
import com.velvonex.plugin.jhlogin.commonbean.UserInfoBean;
import com.velvonex.plugin.jhlogin.interfaces.JHCallBackListener;
import com.velvonex.plugin.jhlogin.ui.floatwindow.redpacket.RedPacketPlayerInfo;
import com.velvonex.plugin.jhlogin.ui.pay.OrderBean;
import com.velvonex.plugin.jhpay.JHPayPlugin;
import com.velvonex.plugin.jhpay.interfaces.JHPayCallBackListener;

import java.util.Collections;

/**
 * <pre>
 *     desc   : 平台渠道接入
 * </pre>
 */

public class VelvoNexSDK extends Channel {

    /**
     * Stays false until init's notice check answers "1"; showNotice clears it again, whether the
     * notice is closed or fails to show.
     */
    private boolean mIsShowNotice = false;

    /**
     * Holds the caller's login listener only for the notice path, because the ForceUpdateListener
     * callback in checkForceUpdate has no way to receive it.
     */
    private CallBackListener<LoginInfo> mLoginCallBackListener;
    /**
     * Receives an account-switch result from either login path, not just logouts, so it must be
     * set before such a result arrives.
     */
    private CallBackListener<String> mLogoutListener;

    @Override
    protected void initChannel() {
        // Only logs the class name; all plugin setup happens in init.
        Log.d(this.getClass().getSimpleName() + " has init");
    }

    @Override
    public void setLogoutListener(CallBackListener<String> logoutListener) {
        this.mLogoutListener = logoutListener;
    }

    @Override
    public void init(final Context context, final CallBackListener<String> initCallBackListener) {
        // The context must be an Activity, because the register callbacks below cast it when
        // calling ChannelApi.
        Log.d(this.getClass().getSimpleName() + " init");
        JHLoginPlugin.getInstance().init(context);
        // The plugin reports each registration attempt here, and both outcomes go to
        // ChannelApi.register, with true for success and false for failure.
        JHLoginPlugin.getInstance().setRegisterListener(new JHCallBackListener<LoginInfoBean>() {
            @Override
            public void onSuccess(LoginInfoBean loginInfoBean) {
                Log.d("setRegisterListener onSuccess");
                ChannelApi.getInstance().register((Activity) context, true);
            }

            @Override
            public void onFailure(int i, String s) {
                Log.d("setRegisterListener onFailure code : " + i + ", msg : " + s);
                ChannelApi.getInstance().register((Activity) context, false);
            }
        });
        ShowNotice.getInstance().onInit(context, new InitCallBackListener<String>() {

            @Override
            public void onSuccess(String msg) {
                // The notice service answers with a number in text form: "1" turns the notice path
                // on, and any other number, such as "0", turns it off. The caller is told init
                // succeeded in both cases.
                if (Integer.valueOf(msg) == 1) {
                    mIsShowNotice = true;
                } else {
                    mIsShowNotice = false;
                }
                initCallBackListener.onSuccess("初始化成功");
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                // A failed notice check leaves the flag false, so later logins take the direct
                // plugin path.
                mIsShowNotice = false;
                initCallBackListener.onFailure(errorCode, msg);
                Log.e(this.getClass().getName() + " " + msg);
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(Context context, int requestCode, String[] permissions, int[] grantResults) {
        // The base class handles the result first, and then the login plugin gets the same
        // arguments.
        super.onRequestPermissionsResult(context, requestCode, permissions, grantResults);
        JHLoginPlugin.getInstance().onRequestPermissionsResult(context, requestCode, permissions, grantResults);
    }

    @Override
    public void login(final Context context, final CallBackListener<LoginInfo> loginCallBackListener) {
        Log.d(this.getClass().getSimpleName() + "login");
        // The flag set by init picks the path. When true, the result arrives later through
        // checkForceUpdate and showNotice, and the plugin login below is skipped.
        if (mIsShowNotice) {
            mLoginCallBackListener = loginCallBackListener;
            checkForceUpdate(context);
        } else {
            JHLoginPlugin.getInstance().login(context, new JHCallBackListener<LoginInfoBean>() {
                @Override
                public void onSuccess(LoginInfoBean loginInfo) {
                    LoginInfo info = new LoginInfo();
                    info.setAuthorizeCode(loginInfo.getAuthorizeCode());
                    // The login params map has the single key "authorize_code", holding the same
                    // code that setAuthorizeCode stores.
                    info.setLoginParams(Collections.singletonMap("authorize_code", loginInfo.getAuthorizeCode()));
                    // When the plugin reports an account switch, the float menu is hidden and the
                    // static reference cleared. The result then goes to mLogoutListener, and
                    // loginCallBackListener gets no call for it.
                    if (loginInfo.getSwitchaccount()) {
                        if (JHLoginPlugin.fFloatMenu != null) {
                            JHLoginPlugin.fFloatMenu.hideFloat();
                        }
                        JHLoginPlugin.fFloatMenu = null;
                        mLogoutListener.onSuccess("切换帐号成功");
                    } else {
                        loginCallBackListener.onSuccess(info);
                    }
                }

                @Override
                public void onFailure(int errorCode, String msg) {
                    // The failed attempt is counted before the caller learns of the failure.
                    CheckLoginFail.getInstance().addLoginFailCount(context);
                    loginCallBackListener.onFailure(errorCode, msg);
                }
            });
        }
    }

    @Override
    public void logout(Context context, final CallBackListener logoutCallBackListener) {
        Log.d(this.getClass().getSimpleName() + " logout");
        JHLoginPlugin.getInstance().logout(context, new JHCallBackListener() {
            @Override
            public void onSuccess(Object o) {
                // The fail count and the stored red-packet role info are cleared only when the
                // plugin reports logout success. A failure is logged and passed to the caller.
                CheckLoginFail.getInstance().clearLoginFailCount(); //清除频繁请求计数
                SharedPreferencesHelper.remove("redpacket_playerinfo"); //清除上报的红包角色信息
                logoutCallBackListener.onSuccess("注销帐号");
            }

            @Override
            public void onFailure(int i, String s) {
                Log.e(this.getClass().getName() + " " + s);
                logoutCallBackListener.onFailure(i, s);
            }
        });
    }

    @Override
    public void loginBack(Context context, UserInfo userInfo) {
        // A result with an empty user id counts as a failed login, and nothing is passed back to
        // the plugin.
        if (StrUtil.isEmpty(userInfo.getUserId())) {
            CheckLoginFail.getInstance().addLoginFailCount(context); //增加频繁请求计数
        } else {
            // Builds the nested bean the plugin expects: a token entity with the access token, and
            // a user entity with the user id, both inside one content entity.
            LoginBackUserBean backBean = new LoginBackUserBean();
            LoginBackUserBean.ContentEntity contentEntity = new LoginBackUserBean.ContentEntity();
            LoginBackUserBean.ContentEntity.VelvonexTokenEntity velvonexTokenEntity = new LoginBackUserBean.ContentEntity.VelvonexTokenEntity();
            velvonexTokenEntity.setAccessToken(userInfo.getAccessToken());
            // The token's expiry is taken from UserInfo's extra data field.
            velvonexTokenEntity.setExpire(userInfo.getExtraData());
            contentEntity.setVelvonexToken(velvonexTokenEntity);
            LoginBackUserBean.ContentEntity.UserEntity userEntity = new LoginBackUserBean.ContentEntity.UserEntity();
            userEntity.setUserId(userInfo.getUserId());
            contentEntity.setUser(userEntity);
            backBean.setContent(contentEntity);
            JHLoginPlugin.getInstance().loginBack(context, backBean);
        }
    }

    @Override
    public void getPlayerInfo(Context context, final CallBackListener<PlayerBean> callBackListener) {
        // Built outside the callback so the anonymous listener can fill the same instance and pass
        // it on.
        final PlayerBean playerBean = new PlayerBean();
        JHLoginPlugin.getInstance().getPlayerInfo(new JHCallBackListener<UserInfoBean>() {
            @Override
            public void onSuccess(UserInfoBean userInfoBean) {
                if (userInfoBean != null) {
                    // An age of "0" is reported as "18". For example, "0" becomes "18", and 18 >
                    // 17 makes adult true, while "16" stays as it is and gives adult false.
                    // Real-name authentication is true only when the certification value equals 1.
                    String age = userInfoBean.getContent().getUser().getAge();
                    playerBean.setAge(age.equals("0") ? "18" : age);
                    playerBean.setAdult(Integer.parseInt(playerBean.getAge()) > 17);
                    playerBean.setRealNameAuthentication(userInfoBean.getContent().getUser().getIsCertification() == 1);
                } else {
                    // With no user bean, the player is reported as an 18-year-old adult with
                    // real-name authentication.
                    playerBean.setAge("18");
                    playerBean.setAdult(true);
                    playerBean.setRealNameAuthentication(true);
                }
                // These four fields get the same values on every success: return code 104 and
                // empty strings for real name, ID card and mobile.
                playerBean.setRetCode(104);
                playerBean.setRealName("");
                playerBean.setIdCard("");
                playerBean.setMobile("");
                callBackListener.onSuccess(playerBean);
            }

            @Override
            public void onFailure(int i, String s) {
                callBackListener.onFailure(i, s);
            }
        });
    }

    @Override
    public void pay(final Context context, OrderInfo order, final CallBackListener payCallBackListener) {
        Log.d(this.getClass().getSimpleName() + " pay");
        // Order fields are copied one by one from OrderInfo into the plugin's bean.
        OrdersBean ordersBean = new OrdersBean();
        ordersBean.setCpCurrency(order.getCpCurrency());
        ordersBean.setCpMoney(order.getCpMoney());
        ordersBean.setCpOrderNo(order.getCpOrderNo());
        ordersBean.setNotifyUrl(order.getNotifyUrl());
        ordersBean.setPayInfo(order.getPayInfo());
        ordersBean.setPayType(order.getPayType());
        ordersBean.setPayurl(order.getPayUrl());
        ordersBean.setProductCount(order.getProductCount());
        ordersBean.setProductId(order.getProductId());
        ordersBean.setProductName(order.getProductName());
        ordersBean.setRoleId(order.getRoleId());
        ordersBean.setRoleName(order.getRoleName());
        ordersBean.setServerId(order.getServerId());
        ordersBean.setServerName(order.getServerName());
        // The rate is the only field taken from the config bean for this context rather than from
        // the order.
        ordersBean.setRate(getConfigIDBean(context).getRate()); //获取支付汇率
        // The plugin first creates the order. Its returned OrderBean then decides which pay plugin
        // opens the pay URL.
        JHLoginPlugin.getInstance().pay(context, ordersBean, new JHCallBackListener<OrderBean>() {
            @Override
            public void onSuccess(final OrderBean orderBean) {
                // The pay type is read from the bean the plugin returns, not from the original
                // order. On success the caller receives that returned bean.
                if (orderBean.getPayType().equals("alipay")) {
                    JHPayPlugin.getInstance().alipay(context, orderBean.getPayurl(), new JHPayCallBackListener<String>() {
                        @Override
                        public void onSuccess(String s) {
                            payCallBackListener.onSuccess(orderBean);
                        }

                        @Override
                        public void onFailure(int i, String s) {
                            // The pay plugin's own code and message are dropped, and every payment
                            // failure is reported as 1001.
                            payCallBackListener.onFailure(1001, "支付失败");
                        }
                    });
                } else if (orderBean.getPayType().equals("wechat")) {
                    JHPayPlugin.getInstance().wechatpay(context, orderBean.getPayurl(), new JHPayCallBackListener<String>() {
                        @Override
                        public void onSuccess(String s) {
                            payCallBackListener.onSuccess(orderBean);
                        }

                        @Override
                        public void onFailure(int i, String s) {
                            payCallBackListener.onFailure(1001, "支付失败");
                        }
                    });
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                // An order-creation failure passes the plugin's code and message through
                // unchanged.
                payCallBackListener.onFailure(code, msg);
            }
        });
    }

    @Override
    public void exit(final Context context, final ExitCallBackLister exitCallBackLister) {
        Log.d(this.getClass().getSimpleName() + " exit");
        // The count is cleared as soon as the dialog is built, before the player picks either
        // button.
        CheckLoginFail.getInstance().clearLoginFailCount(); //清除频繁请求计数
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // "Continue game" only closes the dialog. Only the "Exit game" button calls onExitSuccess.
        builder.setPositiveButton("继续游戏", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        })
                .setNegativeButton("退出游戏", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        exitCallBackLister.onExitSuccess();
                    }
                })
                .setMessage("确定要退出游戏吗?").create().show();
    }

    @Override
    public void onActivityResult(Context context, int requestCode, int resultCode, Intent data) {
        // Activity results go only to the login plugin, with no call to the base class.
        JHLoginPlugin.getInstance().onActivityResult(context, requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Context context, Bundle savedInstanceState) {
        super.onCreate(context, savedInstanceState);
        // The plugin's onCreate takes no arguments, so the context and saved state go only to the
        // base class.
        JHLoginPlugin.getInstance().onCreate();
    }

    @Override
    public void onStop(Context context) {
        super.onStop(context);
        // The base class runs first, then the login plugin, as in onResume.
        JHLoginPlugin.getInstance().onStop(context);
    }

    @Override
    public void onResume(Context context) {
        super.onResume(context);
        JHLoginPlugin.getInstance().onResume(context);
    }

    /**
     * Closing the notice clears mIsShowNotice, so later logins take the direct path. Failures here
     * raise the frequent-request count and report to loginCallBackListener; a notice that cannot
     * be shown clears mIsShowNotice too.
     */
    private void showNotice(final Context context, final CallBackListener<LoginInfo> loginCallBackListener) {
        ShowNotice.getInstance().showNotice(context, new CloseCallBackListener() {
            @Override
            public void onSuccess(Object o) {
                mIsShowNotice = false;
                // After the notice closes, the login is done with checkIsFirstLogin instead of
                // login. Its result is handled like the direct path in login, including the
                // account-switch branch that reports to mLogoutListener.
                JHLoginPlugin.getInstance().checkIsFirstLogin(context, new JHCallBackListener<LoginInfoBean>() {
                    @Override
                    public void onSuccess(LoginInfoBean loginInfoBean) {
                        LoginInfo info = new LoginInfo();
                        info.setAuthorizeCode(loginInfoBean.getAuthorizeCode());
                        info.setLoginParams(Collections.singletonMap("authorize_code", loginInfoBean.getAuthorizeCode()));
                        if (loginInfoBean.getSwitchaccount()) {
                            if (JHLoginPlugin.fFloatMenu != null) {
                                JHLoginPlugin.fFloatMenu.hideFloat();
                            }
                            JHLoginPlugin.fFloatMenu = null;
                            mLogoutListener.onSuccess("切换帐号成功");
                        } else {
                            loginCallBackListener.onSuccess(info);
                        }
                    }

                    @Override
                    public void onFailure(int i, String s) {
                        // As in login, the failed attempt is counted before the caller hears about
                        // it.
                        CheckLoginFail.getInstance().addLoginFailCount(context); //增加频繁请求计数
                        loginCallBackListener.onFailure(i, s);
                    }
                });
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                mIsShowNotice = false;
                CheckLoginFail.getInstance().addLoginFailCount(context); //增加频繁请求计数
                loginCallBackListener.onFailure(errorCode, msg);
            }
        });
    }

    /**
     * Drives the login path taken while a notice is pending. UPDATE_CANCEL ends the whole process,
     * UPDATE_START, UPDATE_PAUSE and UPDATE_CONTINUE only log, and only UPDATE_NO_NEED continues on
     * to the notice. Any other code is ignored, so the stored login listener is not reached unless
     * UPDATE_NO_NEED arrives. The context must be an Activity.
     */
    private void checkForceUpdate(final Context context) {
        // The cast requires an Activity. Login's notice path passes the same context it received.
        UpdateManager.getInstance().checkUpdate((Activity) context, new ForceUpdateListener() {
            @Override
            public void onFinished(int code, String msg) {
                switch (code) {
                    case AppConfig.StatusCode.UPDATE_CANCEL:
                        Log.e("UPDATE_CANCEL");
                        // System.exit ends the whole process, so the break that follows is never
                        // reached, and no login callback is made.
                        System.exit(0);
                        break;
                    case AppConfig.StatusCode.UPDATE_START:
                        Log.d("UPDATE_START");
                        break;
                    case AppConfig.StatusCode.UPDATE_PAUSE:
                        Log.e("UPDATE_PAUSE");
                        break;
                    case AppConfig.StatusCode.UPDATE_CONTINUE:
                        Log.e("UPDATE_CONTINUE");
                        break;
                    case AppConfig.StatusCode.UPDATE_NO_NEED:
                        Log.d("没有更新，正常启动");
                        // Passes on the listener stored by login, since this callback cannot
                        // receive it directly.
                        showNotice(context, mLoginCallBackListener);
                        break;
                }
            }
        });
    }

    @Override
    public void uploadUserData(Context context, UserUploadBean userUploadBean) {
        // The base class handles the upload first. A JSON snapshot of the role is then stored
        // under "redpacket_playerinfo", the key that a successful logout removes.
        super.uploadUserData(context, userUploadBean);
        RedPacketPlayerInfo redPacketPlayerInfo = new RedPacketPlayerInfo();
        redPacketPlayerInfo.setRoleId(userUploadBean.getRoleId());
        redPacketPlayerInfo.setRoleName(userUploadBean.getRoleName());
        redPacketPlayerInfo.setServerId(userUploadBean.getServerId());
        redPacketPlayerInfo.setServerName(userUploadBean.getServerName());
        // Numeric values become strings by concatenation with "", so a role level of 35 is stored
        // as "35".
        redPacketPlayerInfo.setRoleLevel("" + userUploadBean.getRoleLevel());
        redPacketPlayerInfo.setCareerLevel("" + userUploadBean.getCareerLevel());
        redPacketPlayerInfo.setVipLevel("" + userUploadBean.getVipLevel());
        redPacketPlayerInfo.setPower("" + userUploadBean.getPower());
        // Each upload replaces the previous snapshot under the same key, so only the latest role
        // is kept.
        SharedPreferencesHelper.put("redpacket_playerinfo", new Gson().toJson(redPacketPlayerInfo));
    }
}
