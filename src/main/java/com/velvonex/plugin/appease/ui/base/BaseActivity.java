package com.velvonex.plugin.appease.ui.base;

/**
 * Base of the appease screens; the common base already has the same contract
 * (getContentView, findId, initView).
 */
public abstract class BaseActivity extends com.velvonex.common.ui.base.BaseActivity {
}
