/*
 * Generic result callback: onSuccess carries a payload, onFailure an integer code and a message.
 */
package com.velvonex.plugin.jhlogin.interfaces;

public interface JHCallBackListener<T> {

    void onSuccess(T t);

    void onFailure(int code, String msg);
}
