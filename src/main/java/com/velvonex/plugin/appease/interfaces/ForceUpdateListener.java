package com.velvonex.plugin.appease.interfaces;

/**
 * Outcome of the update check; code is one of the update codes in base AppConfig.StatusCode.
 */
public interface ForceUpdateListener {

    void onFinished(int code, String msg);
}
