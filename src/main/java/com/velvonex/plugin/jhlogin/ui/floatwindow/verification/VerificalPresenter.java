/*
 * Phone checks for an already bound number. getCode asks the server to send a code using the user,
 * token and scene. getVerifyCode then checks the code the user typed, sending only user and scene.
 * Each method parses the reply as BaseBean and calls the matching view method only when ret is 1,
 * otherwise it shows the server's msg or the network failure message. Neither method shows a
 * loading dialog, so the view is responsible for blocking repeat taps.
 */
package com.velvonex.plugin.jhlogin.ui.floatwindow.verification;

import com.google.gson.Gson;
import com.velvonex.base.HttpRequest;
import com.velvonex.base.bean.BaseBean;
import com.velvonex.base.network.CallBack;
import com.velvonex.base.network.ResponseFailure;
import com.velvonex.base.network.ResponseSuccess;
import com.velvonex.base.statistics.bean.UserBean;
import com.velvonex.plugin.jhlogin.base.BasePresenter;
import com.velvonex.plugin.jhlogin.commonbean.VelvonexTokenBean;
import com.velvonex.plugin.jhlogin.config.AppConfig;

import java.util.TreeMap;

/**
 * 向已绑定的手机发验证码，并校验用户填的验证码。
 */
public class VerificalPresenter extends BasePresenter<VerificalView> {
    private VerificalView mVerificalView;

    public VerificalPresenter(VerificalView view) {
        mVerificalView = view;
    }

    public void getCode(UserBean userBean, VelvonexTokenBean tokenBean, String scene) {
        TreeMap<String, Object> params = new TreeMap<>();
        params.put("user", userBean);
        params.put("velvonex_token", tokenBean);
        // The scene is passed through as given and tells the server which flow the code belongs
        // to.
        params.put("scene", scene);
        new HttpRequest.HttpRequestBuilder()
                .url(AppConfig.Url.SEND_CODE_V2)
                .addParams(params)
                .execute(new CallBack() {
                    @Override
                    public void onSuccess(ResponseSuccess result) {
                        BaseBean baseBean = new Gson().fromJson(result.getResponseContent().toString(), BaseBean.class);
                        if (baseBean.getRet() == 1) {
                            mVerificalView.getCode(baseBean);
                        } else {
                            mVerificalView.showError(baseBean.getMsg());
                        }
                    }

                    @Override
                    public void onFail(ResponseFailure result) {
                        mVerificalView.showError(result.getMessage());
                    }
                });
    }

    /**
     * No token is sent here, unlike getCode. The user bean must already hold whatever the server
     * checks, such as the typed code.
     */
    public void getVerifyCode(UserBean userBean, String scene) {
        TreeMap<String, Object> params = new TreeMap<>();
        params.put("user", userBean);
        params.put("scene", scene);
        new HttpRequest.HttpRequestBuilder()
                .url(AppConfig.Url.VERIFY_CODE)
                .addParams(params)
                .execute(new CallBack() {
                    @Override
                    public void onSuccess(ResponseSuccess result) {
                        BaseBean baseBean = new Gson().fromJson(result.getResponseContent().toString(), BaseBean.class);
                        if (baseBean.getRet() == 1) {
                            // Success passes the bare BaseBean, since this reply carries no typed
                            // content.
                            mVerificalView.getVerifyCode(baseBean);
                        } else {
                            mVerificalView.showError(baseBean.getMsg());
                        }
                    }

                    @Override
                    public void onFail(ResponseFailure result) {
                        mVerificalView.showError(result.getMessage());
                    }
                });
    }
}
