/*
 * Callbacks for the first forgot-password step, one after the code is sent and one after it is
 * accepted.
 */
package com.velvonex.plugin.jhlogin.ui.forget;

import com.velvonex.base.bean.BaseBean;
import com.velvonex.plugin.jhlogin.base.BaseView;

/**
 * 找回密码第一步，只在 ret == 1 时回调
 */
public interface ForgetFirstView extends BaseView {

    void sendCode(BaseBean baseBean);

    void verifyCode(BaseBean baseBean);
}
