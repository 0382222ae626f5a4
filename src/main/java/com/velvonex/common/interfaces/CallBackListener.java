package com.velvonex.common.interfaces;

/**
 * Result callback handed to the SDK by the game and passed down to the channel.
 */
public interface CallBackListener<T> {
    void onSuccess(T t);

    void onFailure(int code, String msg);
}
