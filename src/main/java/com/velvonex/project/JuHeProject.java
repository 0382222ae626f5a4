/*
 * Routes channel login and payment through the SDK's own server. Login first runs the channel
 * login, then exchanges its parameters at the oauth endpoint for an authorize code that is
 * returned to the caller. Payment first asks hasPayLimit whether the order is limited. If it is
 * not, realPay registers the order at the order endpoint and hands the server's payment number and
 * parameters to the channel's pay. The custom object from the latest channel login is kept in
 * mCustom and sent with both the limit query and the order request, so login is expected to come
 * before pay.
 */
package com.velvonex.project;

import android.app.Activity;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.velvonex.base.HttpRequest;
import com.velvonex.base.bean.BaseBean;
import com.velvonex.base.bean.CpOrderBean;
import com.velvonex.base.bean.LoginBackUserBean;
import com.velvonex.base.bean.PaymentBean;
import com.velvonex.base.bean.UserBean;
import com.velvonex.base.network.CallBack;
import com.velvonex.base.network.ResponseFailure;
import com.velvonex.base.network.ResponseSuccess;
import com.velvonex.base.utils.Log;
import com.velvonex.common.bean.LoginInfo;
import com.velvonex.common.bean.OrderInfo;
import com.velvonex.common.interfaces.CallBackListener;
import com.velvonex.common.parse.init.InitManager;
import com.velvonex.common.parse.project.Project;
import com.velvonex.common.utils.JHDeviceStatistics;

import java.util.Map;
import java.util.TreeMap;

import org.json.JSONException;

public class JuHeProject extends Project {

    /**
     * Custom data from the most recent channel login that carried one; it stays null until then
     * and is not cleared when a later login has none.
     */
    private Object mCustom;

    @Override
    public void init(final Activity activity, CallBackListener callBackListener) {
        super.init(activity, callBackListener);
        JHDeviceStatistics.getInstance().setDeviceStatistics();
    }

    @Override
    public void login(final Activity activity, final CallBackListener<LoginInfo> loginInfoCallBackListener) {
        Log.d("JuHeProject login");
        if (!InitManager.getInstance().getInitState()) {
            Toast.makeText(activity, "请先初始化", Toast.LENGTH_SHORT).show();
            return;
        }

        mChannel.login(activity, new CallBackListener<LoginInfo>() {
            @Override
            public void onSuccess(LoginInfo loginInfo) {
                // TreeMap keeps the request parameters ordered by key.
                final Map<String, Object> mParamMap = new TreeMap<>();
                mParamMap.put("login_params", loginInfo.getLoginParams());
                if (loginInfo.getCustom() != null){
                    mParamMap.put("custom",loginInfo.getCustom());
                    // Saved as soon as the channel login succeeds and before the oauth request, so
                    // it is kept even if the server rejects the login.
                    mCustom = loginInfo.getCustom();
                }
                new HttpRequest.HttpRequestBuilder()
                        .url("https://sdk-server.example/oauth")
                        .addParams(mParamMap)
                        .execute(new CallBack() {
                            @Override
                            public void onSuccess(ResponseSuccess result) {
                                BaseBean mBaseBean = new Gson().fromJson(result.getResponseContent().toString(), BaseBean.class);
                                // A ret of 1 is the server's success flag; only then is the body
                                // parsed again as a UserBean, and the caller receives a LoginInfo
                                // that holds just the authorize code.
                                if (mBaseBean.getRet() == 1) {
                                    UserBean loginBean = new Gson().fromJson(result.getResponseContent().toString(), UserBean.class);
                                    LoginInfo info = new LoginInfo();
                                    info.setAuthorizeCode(loginBean.getContent().getVelvonexToken().getAuthorizeCode());
                                    loginInfoCallBackListener.onSuccess(info);
                                } else {
                                    Toast.makeText(activity, mBaseBean.getMsg(), Toast.LENGTH_SHORT).show();
                                    loginInfoCallBackListener.onFailure(mBaseBean.getRet(), mBaseBean.getMsg());
                                }
                            }

                            @Override
                            public void onFail(ResponseFailure result) {
                                // Transport failures report the response failure's status code
                                // instead of a server ret value.
                                loginInfoCallBackListener.onFailure(result.getStatusCode(), result.getMessage());
                            }
                        });
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                loginInfoCallBackListener.onFailure(errorCode, msg);
            }
        });
    }

    @Override
    public void pay(final Activity activity, final OrderInfo orderInfo, final CallBackListener callBackListener) {
        Log.d("JuHeProject pay");
        // mCustom may be null if no login supplied custom data.
        hasPayLimit(activity,orderInfo, mCustom, new CallBackListener<JsonObject>() {
                    @Override
                    public void onSuccess(JsonObject resJson) {
                        boolean hasPayLimit = resJson.get("limited").getAsBoolean();
                        // A limited order ends here with no callback to the caller; a failed limit
                        // query forwards its error.
                        if (!hasPayLimit) {
                            realPay(activity, orderInfo, callBackListener);
                        }
                    }

                    @Override
                    public void onFailure(int errorCode, String msg) {
                        callBackListener.onFailure(errorCode, msg);
                    }
                });
    }

    private void realPay(final Activity activity, final OrderInfo orderInfo, final CallBackListener callBackListener) {
        // This check comes after the limit query, so an uninitialized SDK still runs that query
        // but then only shows a toast, without calling callBackListener.
        if (!InitManager.getInstance().getInitState()) {
            Toast.makeText(activity, "请先初始化", Toast.LENGTH_SHORT).show();
            return;
        }
        // The pay type is set on the caller's OrderInfo as well as on the PaymentBean sent to the
        // server.
        orderInfo.setPayType("channel");
        // 请求服务端生成订单号
        Map<String, Object> mParamMap = new TreeMap<>();
        // Only the access token and user id from getUserInfo are filled in; the other fields of
        // these entities keep their defaults.
        LoginBackUserBean.ContentEntity.VelvonexTokenEntity velvonexTokenEntity = new LoginBackUserBean.ContentEntity.VelvonexTokenEntity();
        velvonexTokenEntity.setAccessToken(getUserInfo().getAccessToken());
        LoginBackUserBean.ContentEntity.UserEntity userEntity = new LoginBackUserBean.ContentEntity.UserEntity();
        userEntity.setUserId(getUserInfo().getUserId());

        PaymentBean paymentBean = new PaymentBean();
        paymentBean.setPayType("channel");

        // The caller's order fields are copied into the nested cp_order structure of product, role
        // and server entities.
        CpOrderBean cpOrderBean = new CpOrderBean();
        cpOrderBean.setCpOrderNo(orderInfo.getCpOrderNo());
        cpOrderBean.setNotifyUrl(orderInfo.getNotifyUrl());
        cpOrderBean.setCpMoney(orderInfo.getCpMoney());
        cpOrderBean.setCpCurrency(orderInfo.getCpCurrency());
        CpOrderBean.ProductEntity productEntity = new CpOrderBean.ProductEntity();
        productEntity.setProductId(orderInfo.getProductId());
        productEntity.setProductName(orderInfo.getProductName());
        cpOrderBean.setProduct(productEntity);
        CpOrderBean.RoleEntity roleEntity = new CpOrderBean.RoleEntity();
        roleEntity.setRoleId(orderInfo.getRoleId());
        roleEntity.setRoleName(orderInfo.getRoleName());
        cpOrderBean.setRole(roleEntity);
        CpOrderBean.ServerEntity serverEntity = new CpOrderBean.ServerEntity();
        serverEntity.setServerId(orderInfo.getServerId());
        serverEntity.setServerName(orderInfo.getServerName());
        cpOrderBean.setServer(serverEntity);
        mParamMap.put("user", userEntity);
        mParamMap.put("velvonex_token", velvonexTokenEntity);
        mParamMap.put("cp_order", cpOrderBean);
        mParamMap.put("payment", paymentBean);
        if (mCustom != null) {
            mParamMap.put("custom", mCustom);
        }
        new HttpRequest.HttpRequestBuilder()
                .url("https://sdk-server.example/order")
                .addParams(mParamMap)
                .execute(new CallBack() {
                    @Override
                    public void onSuccess(ResponseSuccess result) {
                        BaseBean mBaseBean = new Gson().fromJson(result.getResponseContent().toString(), BaseBean.class);
                        try {
                            if (mBaseBean.getRet() == 1) {
                                orderInfo.setOrderNo(result.getResponseContent().getJSONObject("content").getJSONObject("payment").getString("payment_no"));
                                // The server's notify URL replaces the one the caller supplied,
                                // which was already sent in cp_order above.
                                orderInfo.setNotifyUrl(result.getResponseContent().getJSONObject("content").getJSONObject("payment").getString("notify_url"));
                                // pay_params is read as an object unless its text is exactly [],
                                // in which case the order's pay params are left as they were.
                                if (!result.getResponseContent().getJSONObject("content").get("pay_params").toString().equals("[]")) {
                                    orderInfo.setmPayParams(result.getResponseContent().getJSONObject("content").getJSONObject("pay_params").toString());
                                }
                                // The channel pay receives the same callBackListener, so its
                                // result goes straight to the caller.
                                mChannel.pay(activity, orderInfo, callBackListener);
                            } else {
                                callBackListener.onFailure(mBaseBean.getRet(), mBaseBean.getMsg());
                                Toast.makeText(activity, mBaseBean.getMsg(), Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            Log.e(e.toString());
                            callBackListener.onFailure(mBaseBean.getRet(), mBaseBean.getMsg());
                        }
                    }

                    @Override
                    public void onFail(ResponseFailure result) {
                        callBackListener.onFailure(result.getStatusCode(), result.getMessage());
                    }
                });
    }

}
