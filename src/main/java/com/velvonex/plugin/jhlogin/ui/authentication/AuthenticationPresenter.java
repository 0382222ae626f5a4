/*
 * Sends the two requests of real-name authentication through HttpRequest with the same parameters:
 * the user bean under user and the token bean under velvonex_token. Each callback hides loading
 * first and parses the body as BaseBean. Only when ret equals 1 does it hand a result to the view;
 * any other ret shows the server's msg, and a transport failure shows the failure message. The
 * view must call getUserInfo after getAuthentication succeeds, as AuthenticationActivity does.
 */
package com.velvonex.plugin.jhlogin.ui.authentication;

import com.google.gson.Gson;
import com.velvonex.base.HttpRequest;
import com.velvonex.base.bean.BaseBean;
import com.velvonex.base.network.CallBack;
import com.velvonex.base.network.ResponseFailure;
import com.velvonex.base.network.ResponseSuccess;
import com.velvonex.base.statistics.bean.UserBean;
import com.velvonex.plugin.jhlogin.base.BasePresenter;
import com.velvonex.plugin.jhlogin.commonbean.UserInfoBean;
import com.velvonex.plugin.jhlogin.commonbean.VelvonexTokenBean;
import com.velvonex.plugin.jhlogin.config.AppConfig;

import java.util.TreeMap;

/**
 * 实名认证与用户信息请求，界面和悬浮窗共用
 */
public class AuthenticationPresenter extends BasePresenter<AuthenticationView> {

    /**
     * One view receives every callback; the constructor sets it once.
     */
    private AuthenticationView mAuthenticationView;

    public AuthenticationPresenter(AuthenticationView mViews) {
        this.mAuthenticationView = mViews;
    }

    /*** 实名认证*/
    public void getAuthentication(UserBean userBean, VelvonexTokenBean velvonexTokenBean) {
        mAuthenticationView.showLoading();
        // A TreeMap keeps the keys sorted, so user comes before velvonex_token.
        TreeMap<String, Object> params = new TreeMap<>();
        params.put("user", userBean);
        params.put("velvonex_token", velvonexTokenBean);
        new HttpRequest.HttpRequestBuilder()
                .url(AppConfig.Url.CERTIFICATION)
                .addParams(params)
                .execute(new CallBack() {
                    @Override
                    public void onSuccess(ResponseSuccess result) {
                        mAuthenticationView.hideLoading();
                        // Only the common ret/msg envelope is parsed, because the certification
                        // result carries no payload beyond it.
                        BaseBean baseBean = new Gson().fromJson(result.getResponseContent().toString(), BaseBean.class);
                        // ret 1 is the only success value; ret 0, for example, sends msg to
                        // showError.
                        if (baseBean.getRet() == 1) {
                            mAuthenticationView.getCertification(baseBean);
                        } else {
                            mAuthenticationView.showError(baseBean.getMsg());
                        }
                    }

                    @Override
                    public void onFail(ResponseFailure result) {
                        mAuthenticationView.hideLoading();
                        // hideLoading runs before the error so the dialog does not stay open after
                        // a failure.
                        mAuthenticationView.showError(result.getMessage());
                    }
                });
    }

    /*** 获取用户信息*/
    public void getUserInfo(UserBean userBean, VelvonexTokenBean velvonexTokenBean) {
        // Shows loading again even when called straight from getCertification.
        mAuthenticationView.showLoading();
        TreeMap<String, Object> params = new TreeMap<>();
        params.put("user", userBean);
        params.put("velvonex_token", velvonexTokenBean);
        new HttpRequest.HttpRequestBuilder()
                .url(AppConfig.Url.GET_USER_INFO)
                .addParams(params)
                .execute(new CallBack() {
                    @Override
                    public void onSuccess(ResponseSuccess result) {
                        mAuthenticationView.hideLoading();
                        BaseBean baseBean = new Gson().fromJson(result.getResponseContent().toString(), BaseBean.class);
                        if (baseBean.getRet() == 1) {
                            // The same body is parsed twice: once as BaseBean to read ret, then as
                            // UserInfoBean for the payload.
                            UserInfoBean userInfoBean = new Gson().fromJson(result.getResponseContent().toString(), UserInfoBean.class);
                            mAuthenticationView.getUserInfo(userInfoBean);
                        } else {
                            mAuthenticationView.showError(baseBean.getMsg());
                        }
                    }

                    @Override
                    public void onFail(ResponseFailure result) {
                        mAuthenticationView.hideLoading();
                        mAuthenticationView.showError(result.getMessage());
                    }
                });
    }
}
