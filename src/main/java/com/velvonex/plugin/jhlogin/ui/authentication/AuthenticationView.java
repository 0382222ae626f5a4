/*
 * Hands results back to a BaseView: the real-name certification outcome as a BaseBean envelope and
 * the user's details as a UserInfoBean.
 */
package com.velvonex.plugin.jhlogin.ui.authentication;

import com.velvonex.base.bean.BaseBean;
import com.velvonex.plugin.jhlogin.base.BaseView;
import com.velvonex.plugin.jhlogin.commonbean.UserInfoBean;

public interface AuthenticationView extends BaseView {

    /**
     * 实名认证成功
     */
    void getCertification(BaseBean baseBean);

    /**
     * 用户信息
     */
    void getUserInfo(UserInfoBean userInfoBean);
}
