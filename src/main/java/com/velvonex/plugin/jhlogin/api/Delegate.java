/*
 * Holds one callback per flow (login, register, user info, pay) in public static fields that the
 * whole plugin shares; each field is null until something assigns it.
 */
package com.velvonex.plugin.jhlogin.api;

import com.velvonex.plugin.jhlogin.commonbean.LoginInfoBean;
import com.velvonex.plugin.jhlogin.commonbean.UserInfoBean;
import com.velvonex.plugin.jhlogin.interfaces.JHCallBackListener;
import com.velvonex.plugin.jhlogin.ui.pay.OrderBean;

/**
 * 登录插件回调的静态存放处
 */
public class Delegate {
    public static JHCallBackListener<LoginInfoBean> loginListener;
    public static JHCallBackListener<LoginInfoBean> registerListener;
    public static JHCallBackListener<UserInfoBean> userInfoListener;
    public static JHCallBackListener<OrderBean> payListener;
}
