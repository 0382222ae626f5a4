/*
 * Callback fired when the password reset returns ret 1.
 */
package com.velvonex.plugin.jhlogin.ui.forget;

import com.velvonex.base.bean.BaseBean;
import com.velvonex.plugin.jhlogin.base.BaseView;

/**
 * 找回密码第二步，只在 ret == 1 时回调
 */
public interface ForgetSecondView extends BaseView {

    void forgetPassword(BaseBean baseBean);
}
