/*
 * Callbacks a presenter drives: loading around requests, and error messages.
 */
package com.velvonex.plugin.jhlogin.base;

/**
 * MVP 视图基础接口
 */
public interface BaseView {

    void showLoading();

    void hideLoading();

    void showError(String msg);
}
