/*
 * Presenter for the first forgot-password step: sending an SMS code, then checking it. Both
 * methods show the loading dialog before the request and hide it first thing in both the success
 * and failure callbacks, so it never stays up. Each reply is parsed as BaseBean, and the matching
 * view method runs only when ret is 1. Other results go to showError with the server's msg or the
 * failure message.
 */
package com.velvonex.plugin.jhlogin.ui.forget;

import com.google.gson.Gson;
import com.velvonex.base.HttpRequest;
import com.velvonex.base.bean.BaseBean;
import com.velvonex.base.network.CallBack;
import com.velvonex.base.network.ResponseFailure;
import com.velvonex.base.network.ResponseSuccess;
import com.velvonex.plugin.jhlogin.base.BasePresenter;
import com.velvonex.plugin.jhlogin.commonbean.MobileBean;

import java.util.TreeMap;

public class ForgetFirstPresenter extends BasePresenter<ForgetFirstView> {

    private ForgetFirstView mForgetFirstView;

    public ForgetFirstPresenter(ForgetFirstView mViews) {
        this.mForgetFirstView = mViews;
    }

    /*** 获取验证码*/
    public void sendCode(MobileBean mobileBean, String scene) {
        mForgetFirstView.showLoading();
        TreeMap<String, Object> params = new TreeMap<>();
        // The phone number travels inside the user parameter, with the scene as a separate key.
        params.put("user", mobileBean);
        params.put("scene", scene);
        new HttpRequest.HttpRequestBuilder()
                .addParams(params)
                .url("https://sdk-server.example/sendCode")
                .execute(new CallBack() {
                    @Override
                    public void onSuccess(ResponseSuccess result) {
                        mForgetFirstView.hideLoading();
                        BaseBean baseBean = new Gson().fromJson(result.getResponseContent().toString(), BaseBean.class);
                        if (baseBean.getRet() == 1) {
                            mForgetFirstView.sendCode(baseBean);
                        } else {
                            mForgetFirstView.showError(baseBean.getMsg());
                        }
                    }

                    @Override
                    public void onFail(ResponseFailure result) {
                        mForgetFirstView.hideLoading();
                        mForgetFirstView.showError(result.getMessage());
                    }
                });
    }

    /*** 校验验证码*/
    public void verifyCode(String scene, MobileBean mobileBean) {
        mForgetFirstView.showLoading();
        TreeMap<String, Object> params = new TreeMap<>();
        params.put("user", mobileBean);
        params.put("scene", scene);
        new HttpRequest.HttpRequestBuilder()
                .addParams(params)
                .url("https://sdk-server.example/verifyCode")
                .execute(new CallBack() {
                    @Override
                    public void onSuccess(ResponseSuccess result) {
                        // Hiding comes before parsing, so the dialog is gone even if parsing
                        // throws.
                        mForgetFirstView.hideLoading();
                        BaseBean baseBean = new Gson().fromJson(result.getResponseContent().toString(), BaseBean.class);
                        if (baseBean.getRet() == 1) {
                            mForgetFirstView.verifyCode(baseBean);
                        } else {
                            mForgetFirstView.showError(baseBean.getMsg());
                        }
                    }

                    @Override
                    public void onFail(ResponseFailure result) {
                        mForgetFirstView.hideLoading();
                        mForgetFirstView.showError(result.getMessage());
                    }
                });
    }
}
