/*
 * Callback the register screen implements to learn that account registration succeeded and that
 * the user is logged in.
 */
package com.velvonex.plugin.jhlogin.ui.register;

import com.velvonex.plugin.jhlogin.base.BaseView;
import com.velvonex.plugin.jhlogin.commonbean.LoginBean;

public interface RegisterView extends BaseView {

    /**
     * 账号注册成功
     */
    void registAccount(LoginBean loginBean);
}
