/*
 * Sends one device-active request per call through HttpRequest and logs the reply. The singleton
 * holds no state, so getInstance only avoids creating new objects.
 */
package com.velvonex.common.utils;

import com.google.gson.Gson;
import com.velvonex.base.HttpRequest;
import com.velvonex.base.bean.BaseBean;
import com.velvonex.base.config.AppConfig;
import com.velvonex.base.network.CallBack;
import com.velvonex.base.network.ResponseFailure;
import com.velvonex.base.network.ResponseSuccess;
import com.velvonex.base.utils.Log;

import java.util.Map;
import java.util.TreeMap;

/**
 * Device activation report: posts the signed device envelope to deviceActive. The result is only
 * logged. JuHeProject and JHLoginPlugin both report through this one class.
 */
public class JHDeviceStatistics {

    private static volatile JHDeviceStatistics mJHDeviceStatistics = null;

    private JHDeviceStatistics() {
    }

    /**
     * Double-checked locking on the volatile field creates at most one instance, even when threads
     * race.
     */
    public static JHDeviceStatistics getInstance() {
        if (mJHDeviceStatistics == null) {
            synchronized (JHDeviceStatistics.class) {
                if (mJHDeviceStatistics == null) {
                    mJHDeviceStatistics = new JHDeviceStatistics();
                }
            }
        }
        return mJHDeviceStatistics;
    }

    public void setDeviceStatistics() {
        // Sends the same request with an empty parameter map, for callers with nothing extra to
        // send.
        setDeviceStatistics(new TreeMap<String, Object>());
    }

    public void setDeviceStatistics(Map<String, Object> params) {
        // The map is handed to the builder as given; the outcome arrives in one of the two
        // callbacks below.
        new HttpRequest.HttpRequestBuilder().url(AppConfig.Url.DEVICE_ACTIVE).addParams(params).execute(new CallBack() {
            @Override
            public void onSuccess(ResponseSuccess result) {
                BaseBean baseBean = new Gson().fromJson(result.getResponseContent().toString(), BaseBean.class);
                // ret and msg are only logged and nothing reaches the caller, so a rejected
                // activation shows up only in the log.
                Log.d("deviceActive ret = " + baseBean.getRet() + ", msg = " + baseBean.getMsg());
            }

            @Override
            public void onFail(ResponseFailure result) {
                Log.e("deviceActive fail " + result.getStatusCode() + " " + result.getMessage());
            }
        });
    }
}
