/*
 * Sends the bind-phone, send-code and change-phone requests for the bind panel and reports each
 * outcome to the BindView passed to the constructor. Each method puts its arguments into a TreeMap
 * of named parameters and posts them with HttpRequest to its own endpoint. The response body is
 * parsed with Gson into a BaseBean. The matching success callback runs only when ret equals 1; any
 * other ret sends the server's msg to showError. Transport failures also go to showError with the
 * failure message.
 */
package com.velvonex.plugin.jhlogin.ui.floatwindow.redpacket.bindphone;

import com.google.gson.Gson;
import com.velvonex.base.HttpRequest;
import com.velvonex.base.bean.BaseBean;
import com.velvonex.base.network.CallBack;
import com.velvonex.base.network.ResponseFailure;
import com.velvonex.base.network.ResponseSuccess;
import com.velvonex.base.statistics.bean.UserBean;
import com.velvonex.plugin.jhlogin.base.BasePresenter;
import com.velvonex.plugin.jhlogin.commonbean.VelvonexTokenBean;
import com.velvonex.plugin.jhlogin.commonbean.MobileBean;

import java.util.TreeMap;

public class BindPresenter extends BasePresenter<BindView> {
    /**
     * The constructor sets this field, and all of the callbacks below report through it.
     */
    private BindView bindPhoneView;

    public BindPresenter(BindView mViews) {
        this.bindPhoneView = mViews;
    }

    /**
     * 绑定手机
     */
    public void bindPhone(UserBean userBean, VelvonexTokenBean velvonexTokenBean) {
        bindPhoneView.showLoading();
        TreeMap<String, Object> params = new TreeMap<>();
        // Both the user and the access token are sent as whole objects under these keys.
        params.put("user", userBean);
        params.put("velvonex_token", velvonexTokenBean);
        new HttpRequest.HttpRequestBuilder().addParams(params)
                .url("https://sdk-server.example/bindPhone")
                .execute(new CallBack() {
                    @Override
                    public void onSuccess(ResponseSuccess result) {
                        BaseBean baseBean = new Gson().fromJson(result.getResponseContent().toString(), BaseBean.class);
                        // Only ret == 1 counts as success; any other value is reported with the
                        // server's message.
                        if (baseBean.getRet() == 1) {
                            bindPhoneView.bindPhone(baseBean);
                        } else {
                            bindPhoneView.showError(baseBean.getMsg());
                        }
                    }

                    @Override
                    public void onFail(ResponseFailure result) {
                        bindPhoneView.showError(result.getMessage());
                    }
                });
    }


    /**
     * 发送验证码
     */
    public void sendCode(MobileBean mobileBean, String type) {
        // Unlike bindPhone and changePhone, this method does not call showLoading.
        TreeMap<String, Object> params = new TreeMap<>();
        params.put("user", mobileBean);
        params.put("scene", type);
        new HttpRequest.HttpRequestBuilder()
                .url("https://sdk-server.example/sendCode")
                .addParams(params)
                .execute(new CallBack() {
                    @Override
                    public void onSuccess(ResponseSuccess result) {
                        // hideLoading is called only here, on sendCode success; the other two
                        // requests call only showLoading.
                        bindPhoneView.hideLoading();
                        BaseBean baseBean = new Gson().fromJson(result.getResponseContent().toString(), BaseBean.class);
                        if (baseBean.getRet() == 1) {
                            bindPhoneView.sendCode(baseBean);
                        } else {
                            bindPhoneView.showError(baseBean.getMsg());
                        }
                    }

                    @Override
                    public void onFail(ResponseFailure result) {
                        bindPhoneView.showError(result.getMessage());
                    }
                });
    }

    /**
     * 更换绑定手机
     */
    public void changePhone(UserBean userBean, String unbindVerifyCode, String bindVerifyCode, VelvonexTokenBean velvonexTokenBean) {
        bindPhoneView.showLoading();
        TreeMap<String, Object> params = new TreeMap<>();
        params.put("user", userBean);
        params.put("velvonex_token", velvonexTokenBean);
        // The unbind code is the one the caller kept from verifying the old number; the bind code
        // proves the new one.
        params.put("unbind_verify_code", unbindVerifyCode);
        params.put("bind_verify_code", bindVerifyCode);
        new HttpRequest.HttpRequestBuilder().addParams(params)
                .url("https://sdk-server.example/changePhone")
                .execute(new CallBack() {
                    @Override
                    public void onSuccess(ResponseSuccess result) {
                        BaseBean baseBean = new Gson().fromJson(result.getResponseContent().toString(), BaseBean.class);
                        if (baseBean.getRet() == 1) {
                            bindPhoneView.changePhone(baseBean);
                        } else {
                            bindPhoneView.showError(baseBean.getMsg());
                        }
                    }

                    @Override
                    public void onFail(ResponseFailure result) {
                        bindPhoneView.showError(result.getMessage());
                    }
                });
    }
}
