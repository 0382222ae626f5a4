/*
 * Callbacks a presenter fires on the bind-phone screen: one after binding succeeds, one after a
 * code is sent.
 */
package com.velvonex.plugin.jhlogin.ui.bind;

import com.velvonex.base.bean.BaseBean;
import com.velvonex.plugin.jhlogin.base.BaseView;

/**
 * 绑定手机界面，只在 ret == 1 时回调
 */
public interface BindPhoneView extends BaseView {

    void bindPhone(BaseBean baseBean);

    void sendCode(BaseBean baseBean);
}
