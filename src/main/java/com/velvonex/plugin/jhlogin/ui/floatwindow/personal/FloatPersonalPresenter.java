/*
 * Loads the signed-in user's profile for the personal-centre panel. getUserInfo sends the user and
 * token objects as nested parameters. It first parses the reply as BaseBean to test ret, and only
 * when ret is 1 parses it again as UserInfoBean for the view. Other ret values and network
 * failures both end in showError with a message, so the view gets exactly one callback per
 * request. No loading dialog is shown or hidden here.
 */
package com.velvonex.plugin.jhlogin.ui.floatwindow.personal;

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

import java.util.TreeMap;

/**
 * 个人中心：获取用户信息。
 */
public class FloatPersonalPresenter extends BasePresenter<FloatPersonalView> {
    private FloatPersonalView mFloatPersonalView;

    public FloatPersonalPresenter(FloatPersonalView view) {
        mFloatPersonalView = view;
    }

    public void getUserInfo(UserBean userBean, VelvonexTokenBean tokenBean) {
        TreeMap<String, Object> params = new TreeMap<>();
        // Both beans go in as nested objects. TreeMap keeps the keys sorted, so user comes before
        // velvonex_token.
        params.put("user", userBean);
        params.put("velvonex_token", tokenBean);
        new HttpRequest.HttpRequestBuilder()
                .url("https://sdk-server.example/getUserInfo")
                .addParams(params)
                .execute(new CallBack() {
                    @Override
                    public void onSuccess(ResponseSuccess result) {
                        BaseBean baseBean = new Gson().fromJson(result.getResponseContent().toString(), BaseBean.class);
                        // Any ret other than 1, such as 0, takes the else branch and shows the
                        // server's msg.
                        if (baseBean.getRet() == 1) {
                            mFloatPersonalView.getUserInfo(new Gson().fromJson(result.getResponseContent().toString(), UserInfoBean.class));
                        } else {
                            mFloatPersonalView.showError(baseBean.getMsg());
                        }
                    }

                    @Override
                    public void onFail(ResponseFailure result) {
                        mFloatPersonalView.showError(result.getMessage());
                    }
                });
    }
}
