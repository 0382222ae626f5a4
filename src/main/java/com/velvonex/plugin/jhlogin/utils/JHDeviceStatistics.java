package com.velvonex.plugin.jhlogin.utils;

import java.util.Map;

/**
 * 设备激活统计，交给 common 的 JHDeviceStatistics 上报（请求只带签名公共参数）
 */
public class JHDeviceStatistics {

    private static volatile JHDeviceStatistics mInstance;

    public static JHDeviceStatistics getInstance() {
        if (mInstance == null) {
            synchronized (JHDeviceStatistics.class) {
                if (mInstance == null) {
                    mInstance = new JHDeviceStatistics();
                }
            }
        }
        return mInstance;
    }

    /**
     * @param params 调用方传入的均为空 map，公共参数由请求签名统一添加
     */
    public void setDeviceStatistics(Map<String, Object> params) {
        com.velvonex.common.utils.JHDeviceStatistics.getInstance().setDeviceStatistics();
    }
}
