/*
 * Callbacks for the password panel, one each for changing the password, fetching a verification
 * code and resetting the password.
 */
package com.velvonex.plugin.jhlogin.ui.floatwindow.changepassword;

import com.velvonex.base.bean.BaseBean;
import com.velvonex.plugin.jhlogin.base.BaseView;

/**
 * 修改/重置密码面板：请求成功（ret == 1）后回调。
 */
public interface ChangePassWordView extends BaseView {
    void changePassWord(BaseBean baseBean);

    void getCode(BaseBean baseBean);

    void resetPassWord(BaseBean baseBean);
}
