/*
 * Callbacks a login presenter uses to hand results back to the login screen: registration and
 * login by phone, login by account, and confirmation that a verification code was sent.
 */
package com.velvonex.plugin.jhlogin.ui.login;

import com.velvonex.base.bean.BaseBean;
import com.velvonex.plugin.jhlogin.base.BaseView;
import com.velvonex.plugin.jhlogin.commonbean.LoginBean;

public interface LoginView extends BaseView {

    /**
     * 手机号注册成功
     */
    void registPhone(LoginBean loginBean);

    /**
     * 验证码已发送
     */
    void sendCode(BaseBean baseBean);

    /**
     * 手机号登录成功
     */
    void loginPhone(LoginBean loginBean);

    /**
     * 账号登录成功
     */
    void loginAccount(LoginBean loginBean);
}
