/*
 * Fetches customer-service contacts and hands the typed result to the view. Each response is
 * parsed twice: first as BaseBean to read ret, then, only when ret is 1, as CustomerServiceBean
 * for the view. Any other ret sends the server's msg to showError, and a transport failure sends
 * the failure message there. No loading dialog is shown for this request.
 */
package com.velvonex.plugin.jhlogin.ui.floatwindow.customer;

import com.google.gson.Gson;
import com.velvonex.base.HttpRequest;
import com.velvonex.base.bean.BaseBean;
import com.velvonex.base.network.CallBack;
import com.velvonex.base.network.ResponseFailure;
import com.velvonex.base.network.ResponseSuccess;
import com.velvonex.plugin.jhlogin.base.BasePresenter;

import java.util.TreeMap;

/**
 * 获取客服联系方式（QQ、电话、邮箱），不带参数。
 */
public class CustomerServicePresenter extends BasePresenter<CustomerServiceView> {
    /**
     * View given to the constructor; both success and error results are delivered to it.
     */
    private CustomerServiceView mCustomerServiceView;

    public CustomerServicePresenter(CustomerServiceView view) {
        mCustomerServiceView = view;
    }

    public void getCustomer() {
        // The endpoint takes no parameters, so an empty map is passed to the builder.
        TreeMap<String, Object> params = new TreeMap<>();
        new HttpRequest.HttpRequestBuilder()
                .url("https://sdk-server.example/getCustomerService")
                .addParams(params)
                .execute(new CallBack() {
                    @Override
                    public void onSuccess(ResponseSuccess result) {
                        BaseBean baseBean = new Gson().fromJson(result.getResponseContent().toString(), BaseBean.class);
                        // ret 1 means success. Parsing the body again as the typed bean is what
                        // makes content available, since BaseBean alone does not hold it.
                        if (baseBean.getRet() == 1) {
                            mCustomerServiceView.getCustomer(new Gson().fromJson(result.getResponseContent().toString(), CustomerServiceBean.class));
                        } else {
                            mCustomerServiceView.showError(baseBean.getMsg());
                        }
                    }

                    @Override
                    public void onFail(ResponseFailure result) {
                        mCustomerServiceView.showError(result.getMessage());
                    }
                });
    }
}
