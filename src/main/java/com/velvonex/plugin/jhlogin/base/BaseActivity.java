/*
 * Subclasses fill in four hooks, and onCreate calls them in a fixed order. The presenter therefore
 * exists before any view is wired. The single loading dialog built here backs the subclasses'
 * showLoading and hideLoading.
 */
package com.velvonex.plugin.jhlogin.base;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;

import com.velvonex.sdk.mkt.R;

/**
 * MVP Activity 基类。onCreate 顺序：布局 → presenter（可为 null）→ 加载框 → findId → initView。
 */
public abstract class BaseActivity<V extends BaseView, P extends BasePresenter<V>> extends Activity {

    protected P mPresenter;
    protected Dialog mLoadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getContentView());
        mPresenter = initPresenter();
        mLoadingDialog = new Dialog(this, R.style.jh_alertDialogStyle);
        mLoadingDialog.setContentView(R.layout.jh_loading_dialog);
        // Because the dialog is not cancelable, the user cannot dismiss it; only a hideLoading
        // call closes it.
        mLoadingDialog.setCancelable(false);
        // findId must run before initView, because initView reads views that findId looks up
        // (AuthenticationActivity uses mTvSkip there).
        findId();
        initView();
    }

    public abstract P initPresenter();

    /**
     * 初始化控件
     */
    protected abstract void findId();

    /**
     * 初始化数据
     */
    protected abstract void initView();

    protected abstract int getContentView();

    /**
     * 关闭所有打开的悬浮窗面板
     */
    protected void removeAllFloatView() {
        BaseFloatView.removeAllFloatView();
    }
}
