/*
 * Declares the hooks an integration implements for init, application start, player info, login,
 * logout, register, pay, exit and user-data upload. Object payloads must be cast by the
 * implementation.
 */
package com.velvonex.base.interfaces;

import android.content.Context;

/**
 * 1、初始化
 * 2、Application生命周期
 * 3、登录
 * 4、登出
 * 5、注册
 * 6、充值
 */
public interface CustomInterface {
    void init(Context context);

    void onApplicationOnCreate(Context context);

    void getPlayerInfo(Context context, Object o);

    void onLogin(Context context, Object o);

    void onLogout(Context context);

    void onRegister(Context context, boolean isReport);

    void onPay(Context context, Object o);

    void onExit(Context context);

    void uploadUserData(Context context, Object o);

}
