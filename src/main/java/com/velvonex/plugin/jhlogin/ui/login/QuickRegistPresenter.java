/*
 * Sends the quick-register and account-login requests and routes each outcome to the view and to
 * the static listeners on Delegate. Each method shows the loading state before the request, and
 * each callback hides it first. On success the body is parsed as BaseBean only to read ret, and
 * only when ret is 1 is it parsed again into the specific bean. On register success
 * registerListener is told before the view. On login success the view is told before
 * loginListener, which gets the authorize code.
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

import java.util.TreeMap;

public class QuickRegistPresenter extends BasePresenter<QuickRegisterView> {

    /**
     * Set once in the constructor; every callback in both requests reports to this view.
     */
    private QuickRegisterView mvpRegistView;

    public QuickRegistPresenter(QuickRegisterView mViews) {
        mvpRegistView = mViews;
    }

    /**
     * The parameter map is an empty TreeMap, so the request carries no input from the view.
     */
    public void doRegister() {
        mvpRegistView.showLoading();
        new HttpRequest.HttpRequestBuilder()
                .url("https://sdk-server.example/quickRegister")
                .addParams(new TreeMap<String, Object>())
                .execute(new CallBack() {
                    @Override
                    public void onSuccess(ResponseSuccess result) {
                        mvpRegistView.hideLoading();
                        BaseBean baseBean = new Gson().fromJson(result.getResponseContent().toString(), BaseBean.class);
                        // Only ret equal to 1 counts as success; any other value takes the error
                        // branch with the server's msg.
                        if (baseBean.getRet() == 1) {
                            // The listener gets a new LoginInfoBean with no fields copied from the
                            // response.
                            Delegate.registerListener.onSuccess(new LoginInfoBean());
                            QuickRegisterBean quickRegisterBean = new Gson().fromJson(result.getResponseContent().toString(), QuickRegisterBean.class);
                            mvpRegistView.register(quickRegisterBean);
                        } else {
                            mvpRegistView.showError(baseBean.getMsg());
                            // The listener gets the response status code and an empty message,
                            // while the view shows the server's msg.
                            Delegate.registerListener.onFailure(result.getStatusCode(),"");
                        }
                    }

                    @Override
                    public void onFail(ResponseFailure result) {
                        mvpRegistView.hideLoading();
                        mvpRegistView.showError(result.getMessage());
                        // A transport failure here is reported to both loginListener and
                        // registerListener.
                        Delegate.loginListener.onFailure(result.getStatusCode(), result.getMessage());
                        Delegate.registerListener.onFailure(result.getStatusCode(),"");
                    }
                });
    }

    /**
     * The user bean is sent under the key velvonex_user; the TreeMap keeps parameter keys in
     * sorted order.
     */
    public void accountLogin(JHUserBean mUserBean) {
        mvpRegistView.showLoading();
        TreeMap<String, Object> params = new TreeMap<>();
        params.put("velvonex_user", mUserBean);
        new HttpRequest.HttpRequestBuilder()
                .url("https://sdk-server.example/accountLogin")
                .addParams(params)
                .execute(new CallBack() {
                    @Override
                    public void onSuccess(ResponseSuccess result) {
                        mvpRegistView.hideLoading();
                        BaseBean bean = new Gson().fromJson(result.getResponseContent().toString(), BaseBean.class);
                        if (bean.getRet() == 1) {
                            LoginBean loginBean = new Gson().fromJson(result.getResponseContent().toString(), LoginBean.class);
                            mvpRegistView.login(loginBean);
                            LoginInfoBean loginInfo = new LoginInfoBean();
                            // Only the authorize code, read through content and then the velvonex
                            // token, is copied into the bean sent to loginListener.
                            loginInfo.setAuthorizeCode(loginBean.getContent().getVelvonexToken().getAuthorizeCode());
                            Delegate.loginListener.onSuccess(loginInfo);
                        } else {
                           // When ret is not 1, only the view learns of it; no Delegate listener
                           // is called on this path.
                           mvpRegistView.showError(bean.getMsg());
                        }
                    }

                    @Override
                    public void onFail(ResponseFailure result) {
                        mvpRegistView.hideLoading();
                        mvpRegistView.showError(result.getMessage());
                        Delegate.loginListener.onFailure(result.getStatusCode(), result.getMessage());
                    }
                });
    }
}
