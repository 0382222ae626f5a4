package com.velvonex.base.network;

/**
 * Result of one request, always called on the main thread.
 */
public interface CallBack {
    void onSuccess(ResponseSuccess result);

    void onFail(ResponseFailure result);
}
