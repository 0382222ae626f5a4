package com.velvonex.plugin.appease.interfaces;

/**
 * Told when the notice dialog is closed.
 */
public interface CloseCallBackListener {

    void onSuccess(Object o);

    void onFailure(int errorCode, String msg);
}
