package com.velvonex.plugin.appease.interfaces;

/**
 * Result of the appease init check (notice flag).
 */
public interface InitCallBackListener<T> {

    void onSuccess(T t);

    void onFailure(int errorCode, String msg);
}
