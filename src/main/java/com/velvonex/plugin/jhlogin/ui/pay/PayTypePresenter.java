/*
 * Fetches the available pay types and hands them to a PayTypeView. getPayType shows loading and
 * posts an empty parameter map. Whatever the outcome, it hides loading first, then either delivers
 * the parsed PayTypeBean or shows an error message.
 */
package com.velvonex.plugin.jhlogin.ui.pay;

import com.google.gson.Gson;
import com.velvonex.base.HttpRequest;
import com.velvonex.base.bean.BaseBean;
import com.velvonex.base.network.CallBack;
import com.velvonex.base.network.ResponseFailure;
import com.velvonex.base.network.ResponseSuccess;
import com.velvonex.plugin.jhlogin.base.BasePresenter;

import java.util.TreeMap;

public class PayTypePresenter extends BasePresenter<PayTypeView> {

    private PayTypeView mPayTypeView;

    public PayTypePresenter(PayTypeView mViews) {
        this.mPayTypeView = mViews;
    }

    /*** 获取支付方式列表*/
    public void getPayType() {
        mPayTypeView.showLoading();
        // An empty TreeMap is passed, so the request carries no business parameters.
        new HttpRequest.HttpRequestBuilder()
                .addParams(new TreeMap<String, Object>())
                .url("https://sdk-server.example/payTypeList")
                .execute(new CallBack() {
                    @Override
                    public void onSuccess(ResponseSuccess result) {
                        mPayTypeView.hideLoading();
                        // The body is parsed twice. It is first read as a BaseBean to get the ret
                        // status, then parsed as the full PayTypeBean only when ret is 1; any
                        // other ret shows the server's msg instead.
                        BaseBean baseBean = new Gson().fromJson(result.getResponseContent().toString(), BaseBean.class);
                        if (baseBean.getRet() == 1) {
                            PayTypeBean payTypeBean = new Gson().fromJson(result.getResponseContent().toString(), PayTypeBean.class);
                            mPayTypeView.getPayType(payTypeBean);
                        } else {
                            mPayTypeView.showError(baseBean.getMsg());
                        }
                    }

                    @Override
                    public void onFail(ResponseFailure result) {
                        mPayTypeView.hideLoading();
                        // On a transport failure the failure's own message is shown, and no list
                        // is delivered.
                        mPayTypeView.showError(result.getMessage());
                    }
                });
    }
}
