/*
 * Sends an account registration. Because a successful registration also logs the user in, it
 * reports to both the registration and the login listeners in Delegate. The user bean is sent
 * under velvonex_user. The reply is read first for ret, then, when ret is 1, as a LoginBean whose
 * authorize code is passed to the login listener.
 */
package com.velvonex.plugin.jhlogin.ui.register;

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
import com.velvonex.plugin.jhlogin.config.AppConfig;

import java.util.TreeMap;

public class RegisterPresenter extends BasePresenter<RegisterView> {

    private RegisterView mRegisterView;

    public RegisterPresenter(RegisterView mViews) {
        this.mRegisterView = mViews;
    }

    /*** 账号注册，成功即登录*/
    public void accountRegister(JHUserBean mUserBean) {
        mRegisterView.showLoading();
        TreeMap<String, Object> params = new TreeMap<>();
        params.put("velvonex_user", mUserBean);
        new HttpRequest.HttpRequestBuilder()
                .url(AppConfig.Url.REGISTER_ACCOUNT)
                .addParams(params)
                .execute(new CallBack() {
                    @Override
                    public void onSuccess(ResponseSuccess result) {
                        mRegisterView.hideLoading();
                        BaseBean baseBean = new Gson().fromJson(result.getResponseContent().toString(), BaseBean.class);
                        // When ret is 1 the order is: registration listener, LoginBean parse, view
                        // update (which finishes the screen), then the login listener with the
                        // authorize code.
                        if (baseBean.getRet() == 1) {
                            // The registration listener gets a new LoginInfoBean with nothing set;
                            // only the login listener receives the authorize code.
                            Delegate.registerListener.onSuccess(new LoginInfoBean());
                            LoginBean loginBean = new Gson().fromJson(result.getResponseContent().toString(), LoginBean.class);
                            LoginInfoBean loginInfoBean = new LoginInfoBean();
                            loginInfoBean.setAuthorizeCode(loginBean.getContent().getVelvonexToken().getAuthorizeCode());
                            mRegisterView.registAccount(loginBean);
                            Delegate.loginListener.onSuccess(loginInfoBean);
                        } else {
                            // When the server rejects the request, the view shows msg and the
                            // registration listener gets ret as the code; the login listener is
                            // not called.
                            mRegisterView.showError(baseBean.getMsg());
                            Delegate.registerListener.onFailure(baseBean.getRet(), baseBean.getMsg());
                        }
                    }

                    @Override
                    public void onFail(ResponseFailure result) {
                        mRegisterView.hideLoading();
                        mRegisterView.showError(result.getMessage());
                        // On a transport failure the registration listener gets the failure's
                        // status code and message.
                        Delegate.registerListener.onFailure(result.getStatusCode(), result.getMessage());
                    }
                });
    }
}
