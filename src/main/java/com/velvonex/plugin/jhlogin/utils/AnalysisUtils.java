/*
 * Sends an analytics event by notifying the shared ObserverManager with the ON_CLICK status and
 * the event code as a string; for example, code 100 is sent as "100".
 */
package com.velvonex.plugin.jhlogin.utils;

import com.velvonex.base.config.AppConfig;
import com.velvonex.base.statistics.observer.EventMessage;
import com.velvonex.base.statistics.observer.ObserverManager;

/**
 * 统计埋点：把事件码（jhlogin AppConfig.Constants 100-158）作为点击事件发给观察者
 */
public class AnalysisUtils {

    public void analysisType(int code) {
        ObserverManager.getInstance().notifyObserver(
                new EventMessage<>(AppConfig.StatusCode.ON_CLICK, String.valueOf(code)));
    }
}
