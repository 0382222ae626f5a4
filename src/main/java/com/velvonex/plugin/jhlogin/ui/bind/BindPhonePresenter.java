/*
 * Handles phone binding. sendCode requests a verification code for a MobileBean and a scene
 * string, and bindPhone submits the user bean with the access token. Both follow the same pattern:
 * show loading, post a TreeMap of parameters, and hide loading on any outcome. The response
 * reaches the view only when ret equals 1; otherwise the server's msg or the failure message goes
 * to showError. The two calls are independent, and nothing in this class makes sendCode come
 * before bindPhone.
 */
package com.velvonex.plugin.jhlogin.ui.bind;

import com.google.gson.Gson;
import com.velvonex.base.HttpRequest;
import com.velvonex.base.bean.BaseBean;
import com.velvonex.base.network.CallBack;
import com.velvonex.base.network.ResponseFailure;
import com.velvonex.base.network.ResponseSuccess;
import com.velvonex.base.statistics.bean.UserBean;
import com.velvonex.plugin.jhlogin.base.BasePresenter;
import com.velvonex.plugin.jhlogin.commonbean.MobileBean;
import com.velvonex.plugin.jhlogin.commonbean.VelvonexTokenBean;

import java.util.TreeMap;

public class BindPhonePresenter extends BasePresenter<BindPhoneView> {

    /**
     * The constructor sets this once, and it receives every callback from both requests.
     */
    private BindPhoneView mBindPhoneView;

    public BindPhonePresenter(BindPhoneView mViews) {
        this.mBindPhoneView = mViews;
    }

    /*** 绑定手机*/
    public void bindPhone(UserBean userBean, VelvonexTokenBean velvonexTokenBean) {
        mBindPhoneView.showLoading();
        TreeMap<String, Object> params = new TreeMap<>();
        // Uses the same parameter keys as the authentication requests: user plus velvonex_token.
        params.put("user", userBean);
        params.put("velvonex_token", velvonexTokenBean);
        new HttpRequest.HttpRequestBuilder()
                .addParams(params)
                .url("https://sdk-server.example/bindPhone")
                .execute(new CallBack() {
                    @Override
                    public void onSuccess(ResponseSuccess result) {
                        mBindPhoneView.hideLoading();
                        BaseBean baseBean = new Gson().fromJson(result.getResponseContent().toString(), BaseBean.class);
                        // On success the parsed envelope itself goes to bindPhone, since there is
                        // no payload beyond ret and msg.
                        if (baseBean.getRet() == 1) {
                            mBindPhoneView.bindPhone(baseBean);
                        } else {
                            mBindPhoneView.showError(baseBean.getMsg());
                        }
                    }

                    @Override
                    public void onFail(ResponseFailure result) {
                        mBindPhoneView.hideLoading();
                        mBindPhoneView.showError(result.getMessage());
                    }
                });
    }

    /*** 获取验证码*/
    public void sendCode(MobileBean mobileBean, String scene) {
        mBindPhoneView.showLoading();
        TreeMap<String, Object> params = new TreeMap<>();
        params.put("user", mobileBean);
        // scene is sent as a plain string next to the user object, and this class passes it
        // through unchecked.
        params.put("scene", scene);
        new HttpRequest.HttpRequestBuilder()
                .addParams(params)
                .url("https://sdk-server.example/sendCode")
                .execute(new CallBack() {
                    @Override
                    public void onSuccess(ResponseSuccess result) {
                        mBindPhoneView.hideLoading();
                        BaseBean baseBean = new Gson().fromJson(result.getResponseContent().toString(), BaseBean.class);
                        // ret 1 means the code was sent; ret 0 with a msg, for example, shows that
                        // msg instead.
                        if (baseBean.getRet() == 1) {
                            mBindPhoneView.sendCode(baseBean);
                        } else {
                            mBindPhoneView.showError(baseBean.getMsg());
                        }
                    }

                    @Override
                    public void onFail(ResponseFailure result) {
                        // Loading is hidden before the error so a network failure does not leave
                        // the dialog up.
                        mBindPhoneView.hideLoading();
                        mBindPhoneView.showError(result.getMessage());
                    }
                });
    }
}
