/*
 * Sends the completed ForgetBean as velvonex_user to reset the password. It shows loading before
 * the request and hides it in both callbacks. The view's forgetPassword runs only when ret is 1;
 * any other ret or a network failure goes to showError, so each request ends in exactly one view
 * callback.
 */
package com.velvonex.plugin.jhlogin.ui.forget;

import com.google.gson.Gson;
import com.velvonex.base.HttpRequest;
import com.velvonex.base.bean.BaseBean;
import com.velvonex.base.network.CallBack;
import com.velvonex.base.network.ResponseFailure;
import com.velvonex.base.network.ResponseSuccess;
import com.velvonex.plugin.jhlogin.base.BasePresenter;

import java.util.TreeMap;

public class ForgetSecondPresenter extends BasePresenter<ForgetSecondView> {

    private ForgetSecondView mForgetSecondView;

    public ForgetSecondPresenter(ForgetSecondView mViews) {
        this.mForgetSecondView = mViews;
    }

    /*** 通过手机验证码重设密码*/
    public void forgetPassword(ForgetBean forgetBean) {
        mForgetSecondView.showLoading();
        TreeMap<String, Object> params = new TreeMap<>();
        // The whole bean is nested under one key. Its password must already be hashed by the
        // caller, since nothing here transforms it.
        params.put("velvonex_user", forgetBean);
        new HttpRequest.HttpRequestBuilder()
                .addParams(params)
                .url("https://sdk-server.example/forgetPassword")
                .execute(new CallBack() {
                    @Override
                    public void onSuccess(ResponseSuccess result) {
                        // Loading is hidden before the reply is inspected, so it never stays up
                        // after an error.
                        mForgetSecondView.hideLoading();
                        BaseBean baseBean = new Gson().fromJson(result.getResponseContent().toString(), BaseBean.class);
                        if (baseBean.getRet() == 1) {
                            mForgetSecondView.forgetPassword(baseBean);
                        } else {
                            mForgetSecondView.showError(baseBean.getMsg());
                        }
                    }

                    @Override
                    public void onFail(ResponseFailure result) {
                        mForgetSecondView.hideLoading();
                        mForgetSecondView.showError(result.getMessage());
                    }
                });
    }
}
