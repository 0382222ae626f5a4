package com.velvonex.plugin.jhlogin.base;

/**
 * MVP presenter 基类。子类在构造时自己保存视图。
 */
public abstract class BasePresenter<V> {

    public BasePresenter() {
    }
}
