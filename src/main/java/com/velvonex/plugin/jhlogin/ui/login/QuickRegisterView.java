/*
 * Callbacks QuickRegistPresenter calls after a successful quick registration or account login;
 * loading and error hooks come from BaseView.
 */
package com.velvonex.plugin.jhlogin.ui.login;

import com.velvonex.plugin.jhlogin.base.BaseView;
import com.velvonex.plugin.jhlogin.commonbean.LoginBean;

public interface QuickRegisterView extends BaseView {

    /**
     * 注册成功
     */
    void register(QuickRegisterBean quickRegisterBean);

    /**
     * 登录成功
     */
    void login(LoginBean loginBean);

}
