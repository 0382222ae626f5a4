/*
 * Callback for the personal-centre panel, fired only when the profile request returns ret 1.
 */
package com.velvonex.plugin.jhlogin.ui.floatwindow.personal;

import com.velvonex.plugin.jhlogin.base.BaseView;
import com.velvonex.plugin.jhlogin.commonbean.UserInfoBean;

/**
 * 个人中心面板：用户信息请求成功后回调。
 */
public interface FloatPersonalView extends BaseView {
    void getUserInfo(UserInfoBean userInfoBean);
}
