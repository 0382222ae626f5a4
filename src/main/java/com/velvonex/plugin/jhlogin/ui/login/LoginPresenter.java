/*
 * Sends the phone-registration, verification-code, phone-login and account-login requests, and
 * reports each result to the view and to the shared Delegate listeners. Every method shows
 * loading, puts its bean in a TreeMap of parameters, and runs the request through HttpRequest.
 * Each response hides loading and is first read as a BaseBean: a ret of 1 counts as success, and
 * the body is then read again as a LoginBean where needed. Any other ret is shown through
 * showError. Which Delegate listeners are told, and in what order, differs by method.
 */
package com.velvonex.plugin.jhlogin.ui.login;

import com.google.gson.Gson;
import com.velvonex.base.HttpRequest;
import com.velvonex.base.bean.BaseBean;
import com.velvonex.base.network.CallBack;
import com.velvonex.base.network.ResponseFailure;
import com.velvonex.base.network.ResponseSuccess;
import com.velvonex.plugin.jhlogin.api.Delegate;
import com.velvonex.plugin.jhlogin.base.BasePresenter;
import com.velvonex.plugin.jhlogin.commonbean.JHUserBean;
import com.velvonex.plugin.jhlogin.commonbean.LoginBean;
import com.velvonex.plugin.jhlogin.commonbean.LoginInfoBean;
import com.velvonex.plugin.jhlogin.commonbean.MobileBean;

import java.util.TreeMap;

public class LoginPresenter extends BasePresenter<LoginView> {

    /**
     * Every callback reports through this view reference, which is passed to the constructor.
     */
    private LoginView mLoginView;

    public LoginPresenter(LoginView mViews) {
        this.mLoginView = mViews;
    }

    /*** 手机号注册*/
    public void phoneRegister(PhoneBean mPhoneBean) {
        mLoginView.showLoading();
        // Nests the bean under the "velvonex_user" key in a TreeMap.
        TreeMap<String, Object> params = new TreeMap<>();
        params.put("velvonex_user", mPhoneBean);
        new HttpRequest.HttpRequestBuilder()
                .url("https://sdk-server.example/phoneRegister")
                .addParams(params)
                .execute(new CallBack() {
                    @Override
                    public void onSuccess(ResponseSuccess result) {
                        mLoginView.hideLoading();
                        // The same response text is parsed twice: once as a BaseBean for ret and
                        // msg, and again as a LoginBean only on success.
                        BaseBean baseBean = new Gson().fromJson(result.getResponseContent().toString(), BaseBean.class);
                        if (baseBean.getRet() == 1) {
                            // On success, the register listener is told first with an empty
                            // LoginInfoBean, then the view, and last the login listener with the
                            // authorize code.
                            Delegate.registerListener.onSuccess(new LoginInfoBean());
                            LoginBean loginBean = new Gson().fromJson(result.getResponseContent().toString(), LoginBean.class);
                            LoginInfoBean loginInfoBean = new LoginInfoBean();
                            loginInfoBean.setAuthorizeCode(loginBean.getContent().getVelvonexToken().getAuthorizeCode());
                            mLoginView.registPhone(loginBean);
                            Delegate.loginListener.onSuccess(loginInfoBean);
                        } else {
                            mLoginView.showError(baseBean.getMsg());
                            // A rejected phone registration notifies only the register listener,
                            // with the HTTP status code and an empty message.
                            Delegate.registerListener.onFailure(result.getStatusCode(), "");
                        }
                    }

                    @Override
                    public void onFail(ResponseFailure result) {
                        mLoginView.hideLoading();
                        mLoginView.showError(result.getMessage());
                        // A network failure during phone registration also reaches only the
                        // register listener, not the login listener.
                        Delegate.registerListener.onFailure(result.getStatusCode(), "");
                    }
                });
    }

    /*** 获取验证码*/
    public void sendCode(MobileBean mobileBean, String type) {
        mLoginView.showLoading();
        TreeMap<String, Object> params = new TreeMap<>();
        params.put("user", mobileBean);
        // The scene value is passed through exactly as the caller gives it.
        params.put("scene", type);
        new HttpRequest.HttpRequestBuilder()
                .addParams(params)
                .url("https://sdk-server.example/sendCode")
                .execute(new CallBack() {
                    @Override
                    public void onSuccess(ResponseSuccess result) {
                        mLoginView.hideLoading();
                        BaseBean baseBean = new Gson().fromJson(result.getResponseContent().toString(), BaseBean.class);
                        if (baseBean.getRet() == 1) {
                            // Sending a code notifies only the view; no Delegate listener is
                            // called, whether the request succeeds or fails.
                            mLoginView.sendCode(baseBean);
                        } else {
                            mLoginView.showError(baseBean.getMsg());
                        }
                    }

                    @Override
                    public void onFail(ResponseFailure result) {
                        mLoginView.hideLoading();
                        mLoginView.showError(result.getMessage());
                    }
                });
    }

    /*** 手机号登录*/
    public void phoneLogin(PhoneBean mPhoneBean) {
        mLoginView.showLoading();
        TreeMap<String, Object> params = new TreeMap<>();
        params.put("velvonex_user", mPhoneBean);
        new HttpRequest.HttpRequestBuilder()
                .url("https://sdk-server.example/phoneLogin")
                .addParams(params)
                .execute(new CallBack() {
                    @Override
                    public void onSuccess(ResponseSuccess result) {
                        mLoginView.hideLoading();
                        BaseBean baseBean = new Gson().fromJson(result.getResponseContent().toString(), BaseBean.class);
                        if (baseBean.getRet() == 1) {
                            LoginBean loginBean = new Gson().fromJson(result.getResponseContent().toString(), LoginBean.class);
                            mLoginView.loginPhone(loginBean);
                            LoginInfoBean loginInfoBean = new LoginInfoBean();
                            loginInfoBean.setAuthorizeCode(loginBean.getContent().getVelvonexToken().getAuthorizeCode());
                            // The register listener is also told, before the login listener, only
                            // when the returned user has a regStatus of 1.
                            if (loginBean.getContent().getUser().getRegStatus() == 1) {
                                Delegate.registerListener.onSuccess(new LoginInfoBean());
                            }
                            Delegate.loginListener.onSuccess(loginInfoBean);
                        } else {
                            // A rejected phone login only shows the error; the login listener is
                            // told only about network failures in onFail.
                            mLoginView.showError(baseBean.getMsg());
                        }
                    }

                    @Override
                    public void onFail(ResponseFailure result) {
                        mLoginView.hideLoading();
                        mLoginView.showError(result.getMessage());
                        Delegate.loginListener.onFailure(result.getStatusCode(), result.getMessage());
                    }
                });
    }

    /*** 账号登录*/
    public void accountLogin(JHUserBean mUserBean) {
        mLoginView.showLoading();
        TreeMap<String, Object> params = new TreeMap<>();
        params.put("velvonex_user", mUserBean);
        new HttpRequest.HttpRequestBuilder()
                .addParams(params)
                .url("https://sdk-server.example/accountLogin")
                .execute(new CallBack() {
                    @Override
                    public void onSuccess(ResponseSuccess result) {
                        mLoginView.hideLoading();
                        BaseBean baseBean = new Gson().fromJson(result.getResponseContent().toString(), BaseBean.class);
                        if (baseBean.getRet() == 1) {
                            LoginBean loginBean = new Gson().fromJson(result.getResponseContent().toString(), LoginBean.class);
                            mLoginView.loginAccount(loginBean);
                            LoginInfoBean loginInfoBean = new LoginInfoBean();
                            loginInfoBean.setAuthorizeCode(loginBean.getContent().getVelvonexToken().getAuthorizeCode());
                            // The host receives just the authorize code taken from the returned
                            // token.
                            Delegate.loginListener.onSuccess(loginInfoBean);
                        } else {
                            mLoginView.showError(baseBean.getMsg());
                        }
                    }

                    @Override
                    public void onFail(ResponseFailure result) {
                        mLoginView.hideLoading();
                        mLoginView.showError(result.getMessage());
                        // As in phoneLogin, a network failure is passed to the login listener with
                        // both the status code and the message.
                        Delegate.loginListener.onFailure(result.getStatusCode(), result.getMessage());
                    }
                });
    }

}
