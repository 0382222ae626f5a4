/*
 * Callbacks for checking the original phone before it is changed, fired only on ret 1.
 */
package com.velvonex.plugin.jhlogin.ui.floatwindow.verification;

import com.velvonex.base.bean.BaseBean;
import com.velvonex.plugin.jhlogin.base.BaseView;

/**
 * 换绑手机前验证原手机：请求成功（ret == 1）后回调。
 */
public interface VerificalView extends BaseView {
    void getCode(BaseBean baseBean);

    void getVerifyCode(BaseBean baseBean);

    void getUnBindPhone(BaseBean baseBean);
}
