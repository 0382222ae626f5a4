package com.velvonex.common.interfaces;

/**
 * Outcome of the privacy screen shown during init.
 */
public interface InitBackListener {
    void onSuccess(Object o);

    void onFailure(String message);
}
