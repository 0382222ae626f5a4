/*
 * Sends the change-password, verification-code and reset-password requests and reports each
 * outcome to the ChangePassWordView given to the constructor. Each of the three methods packs its
 * beans into a TreeMap, posts it through HttpRequest, and on success parses the body into a
 * BaseBean. A ret of 1 goes to the matching view callback. Any other ret, or a transport failure,
 * ends in showError with the server's msg or the failure message.
 */
package com.velvonex.plugin.jhlogin.ui.floatwindow.changepassword;

import com.google.gson.Gson;
import com.velvonex.base.HttpRequest;
import com.velvonex.base.bean.BaseBean;
import com.velvonex.base.network.CallBack;
import com.velvonex.base.network.ResponseFailure;
import com.velvonex.base.network.ResponseSuccess;
import com.velvonex.base.statistics.bean.UserBean;
import com.velvonex.plugin.jhlogin.base.BasePresenter;
import com.velvonex.plugin.jhlogin.commonbean.VelvonexTokenBean;
import com.velvonex.plugin.jhlogin.ui.forget.ForgetBean;

import java.util.TreeMap;

public class ChangePassWordPresenter extends BasePresenter<ChangePassWordView> {
    /**
     * The view that every callback reports to. It is set once in the constructor and read from the
     * asynchronous callbacks.
     */
    private ChangePassWordView mChangePassWordView;
    public ChangePassWordPresenter(ChangePassWordView mViews){
        mChangePassWordView=mViews;

    }

    public void changePassWord(ChangePassWordBean changePassWordBean, VelvonexTokenBean tokenBean) {
        // A TreeMap keeps its keys sorted, so the parameters reach addParams in name order; for
        // example, velvonex_token comes before velvonex_user.
        TreeMap<String, Object> params=new TreeMap<>();
        params.put("velvonex_user",changePassWordBean);
        params.put("velvonex_token",tokenBean);
        new HttpRequest.HttpRequestBuilder()
                .url("https://sdk-server.example/changePassword")
                .addParams(params)
                .execute(new CallBack() {
                    @Override
                    public void onFail(ResponseFailure result) {
                        // Transport-level failure: the message comes from the ResponseFailure, not
                        // from a server body.
                        mChangePassWordView.showError(result.getMessage());
                    }

                    @Override
                    public void onSuccess(ResponseSuccess result) {
                        Gson gson=new Gson();
                        // The response content is converted to a string and parsed by Gson. Only
                        // ret and msg are read here, and the whole BaseBean is passed on when ret
                        // is 1.
                        BaseBean mBaseBean=gson.fromJson(result.getResponseContent().toString(),BaseBean.class);
                        if (mBaseBean.getRet()==1){
                            mChangePassWordView.changePassWord(mBaseBean);
                        }else {
                            mChangePassWordView.showError(mBaseBean.getMsg());
                        }
                    }
                });
    }


    /**
     * Posts the user, token and scene, with scene as its own parameter, and passes a successful
     * result to getCode on the view.
     */
    public void getCode(UserBean userBean, VelvonexTokenBean tokenBean, String scene) {
        TreeMap<String, Object> params=new TreeMap<>();
        // Unlike the other two requests, the user goes under the key "user" here, not
        // "velvonex_user".
        params.put("user",userBean);
        params.put("velvonex_token",tokenBean);
        params.put("scene",scene);
        new HttpRequest.HttpRequestBuilder()
                .addParams(params)
                .url("https://sdk-server.example/sendCodeV2")
                .execute(new CallBack() {
                    @Override
                    public void onFail(ResponseFailure result) {
                        mChangePassWordView.showError(result.getMessage());
                    }
                    @Override
                    public void onSuccess(ResponseSuccess result) {
                        Gson gson=new Gson();
                        BaseBean mBaseBean=gson.fromJson(result.getResponseContent().toString(),BaseBean.class);
                        if (mBaseBean.getRet()==1){
                            mChangePassWordView.getCode(mBaseBean);
                        }else {
                            mChangePassWordView.showError(mBaseBean.getMsg());
                        }
                    }
                });


    }

    /**
     * Has the same request shape as changePassWord, but with a ForgetBean in place of the
     * ChangePassWordBean, and reports success through resetPassWord on the view.
     */
    public void resetPassWord(ForgetBean velvonexUserBean, VelvonexTokenBean tokenBean) {
        TreeMap<String, Object> params=new TreeMap<>();
        // The ForgetBean goes under the same "velvonex_user" key that changePassWord uses for its
        // ChangePassWordBean.
        params.put("velvonex_user",velvonexUserBean);
        params.put("velvonex_token",tokenBean);
        new HttpRequest.HttpRequestBuilder()
                .url("https://sdk-server.example/resetPassword")
                .addParams(params)
                .execute(new CallBack() {
                    @Override
                    public void onFail(ResponseFailure result) {

                        mChangePassWordView.showError(result.getMessage());
                    }
                    @Override
                    public void onSuccess(ResponseSuccess result) {
                        Gson gson=new Gson();
                        BaseBean mBaseBean=gson.fromJson(result.getResponseContent().toString(),BaseBean.class);
                        // Only a ret of 1 counts as success; a ret of 0, for instance, shows the
                        // server's msg through showError.
                        if (mBaseBean.getRet()==1){
                            mChangePassWordView.resetPassWord(mBaseBean);
                        }else {
                            mChangePassWordView.showError(mBaseBean.getMsg());
                        }
                    }
                });

    }

}
