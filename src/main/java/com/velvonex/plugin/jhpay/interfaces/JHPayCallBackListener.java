/*
 * Receives a pay result: a value on success, or a code and message.
 */
package com.velvonex.plugin.jhpay.interfaces;

public interface JHPayCallBackListener<T> {

    void onSuccess(T t);

    void onFailure(int errorCode, String msg);
}
