/*
 * Lets a channel's login and payment run only once the SDK is initialized, and for payment only
 * after a server-side pay-limit check; the actual work is delegated to mChannel.
 */
package com.velvonex.project;

import android.app.Activity;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.velvonex.base.utils.Log;
import com.velvonex.common.bean.LoginInfo;
import com.velvonex.common.bean.OrderInfo;
import com.velvonex.common.interfaces.CallBackListener;
import com.velvonex.common.parse.init.InitManager;
import com.velvonex.common.parse.project.Project;

public class CustomProject extends Project {


    @Override
    public void login(Activity activity, CallBackListener<LoginInfo> loginInfoCallBackListener) {
        Log.d("CustomProject login");
        // Without initialization only a toast is shown and the listener is not called.
        if (!InitManager.getInstance().getInitState()) {
            Toast.makeText(activity, "请先初始化", Toast.LENGTH_SHORT).show();
            return;
        }
        mChannel.login(activity, loginInfoCallBackListener);
    }

    @Override
    public void pay(final Activity activity, final OrderInfo orderInfo, final CallBackListener callBackListener) {
        Log.d("CustomProject pay");
        // No custom data is sent with this limit query.
        hasPayLimit(activity,orderInfo, null, new CallBackListener<JsonObject>() {
            @Override
            public void onSuccess(JsonObject resJson) {
                boolean hasPayLimit = resJson.get("limited").getAsBoolean();
                // When limited is true, or when initialization has not happened, callBackListener
                // gets no call from this method; only a failed limit query forwards its error code
                // and message.
                if (!hasPayLimit) {
                    if (!InitManager.getInstance().getInitState()) {
                        Toast.makeText(activity, "请先初始化", Toast.LENGTH_SHORT).show();
                    } else {
                        mChannel.pay(activity, orderInfo, callBackListener);
                    }
                }
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                callBackListener.onFailure(errorCode, msg);
            }
        });
    }
}
