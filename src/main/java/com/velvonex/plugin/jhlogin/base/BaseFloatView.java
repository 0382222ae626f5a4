package com.velvonex.plugin.jhlogin.base;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.velvonex.base.utils.CommonUtils;
import com.velvonex.plugin.jhlogin.JHLoginPlugin;

import java.util.ArrayList;
import java.util.List;

/**
 * 悬浮窗面板基类（不是 View）。子类在 createView 里生成根布局，由打开者 addContentView 到 Activity 上。
 * 底栏和面板的根布局按打开顺序记在一个静态列表里，所有实例共用，所以任何一个面板都能关掉别的实例加的视图。
 */
public abstract class BaseFloatView<V, P extends BasePresenter<V>> {
    private static final List<View> mViews = new ArrayList<>();
    private Activity mActivity;
    protected P mPresenter;
    private FrameLayout.LayoutParams mLayoutParams;
    private FrameLayout.LayoutParams mLayoutParamsL;

    public BaseFloatView(Context context) {
        mActivity = (Activity) context;
        mPresenter = initPresenter();
    }

    public abstract View createView();

    public abstract P initPresenter();

    /**
     * Runs after createView's lookups: from isVerticalView for panels, from addViews for bars.
     */
    protected abstract void initView();

    protected Activity getmActivity() {
        return mActivity;
    }

    protected Resources getResources() {
        return mActivity.getResources();
    }

    /**
     * Portrait panel params: full screen, anchored to the top, 56 dp left free at the bottom for the
     * bar. The same object is returned on every call.
     */
    protected FrameLayout.LayoutParams getmLayoutParams() {
        if (mLayoutParams == null) {
            mLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            mLayoutParams.gravity = Gravity.TOP;
            mLayoutParams.bottomMargin = barSize();
        }
        return mLayoutParams;
    }

    /**
     * Landscape panel params: full screen, anchored to the right, 56 dp left free at the left for
     * the bar. The same object is returned on every call.
     */
    protected FrameLayout.LayoutParams getmLayoutParamsL() {
        if (mLayoutParamsL == null) {
            mLayoutParamsL = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            mLayoutParamsL.gravity = Gravity.RIGHT;
            mLayoutParamsL.leftMargin = barSize();
        }
        return mLayoutParamsL;
    }

    private int barSize() {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 56, getResources().getDisplayMetrics());
    }

    /**
     * Registers a panel's root on the stack, runs initView, and tells whether the screen is portrait
     * (portrait panels show img_close_s, landscape ones img_close_h).
     */
    protected boolean isVerticalView(Activity activity, View panel, View root) {
        mViews.add(root);
        initView();
        return CommonUtils.isPortrait(activity);
    }

    /**
     * Registers a bar's root on the stack without attaching it; the opener attaches it.
     */
    protected void addViews(View root) {
        mViews.add(root);
        initView();
    }

    /**
     * Detaches the panel on top.
     */
    protected void removeTopView() {
        if (!mViews.isEmpty()) {
            detach(mViews.remove(mViews.size() - 1));
        }
    }

    protected void removeAllView() {
        removeAllFloatView();
    }

    /**
     * Detaches the bar and every panel, then shows the float logo again.
     */
    public static void removeAllFloatView() {
        for (View view : mViews) {
            detach(view);
        }
        mViews.clear();
        if (JHLoginPlugin.fFloatMenu != null) {
            JHLoginPlugin.fFloatMenu.showFloat();
        }
    }

    /**
     * Called before a panel is stacked over this one with this view's params. Panels are opaque and
     * fill the same area, so the stacked one covers this one without any margin change.
     */
    protected void setTopMargin() {
    }

    private static void detach(View view) {
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }
}
