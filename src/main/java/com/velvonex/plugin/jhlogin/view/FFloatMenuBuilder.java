/*
 * Collects float-menu settings through chained setters, each of which stores its argument and
 * returns this builder, and build() then hands the builder itself to a new FFloatMenu and calls
 * showFloat on it. The settings live in package-private fields that keep Java's defaults (0, 0f,
 * false, an empty item list) until set, and the FFloatMenu constructor receives the whole builder,
 * not separate values. Setters may be called in any order and more than once, the last value
 * winning; build() must come after them, since it is the call that creates the menu.
 */
package com.velvonex.plugin.jhlogin.view;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds the float menu. Sizes and margins are in dp, the text size in sp, the idle time in seconds.
 */
public class FFloatMenuBuilder {
    Activity mActivity;
    /**
     * Menu entries in the order addMenuItem was called; repeats are kept and nothing is filtered
     * here.
     */
    List<MenuItemBean> mItems = new ArrayList<>();
    int mItemIconSize;
    int mItemTextSize;
    int mLogoWidth;
    int mMarginLogoLeft;
    int mMarginLogoRight;
    int mItemMarginLeft;
    int mItemMarginRight;
    int mTextMarginTop;
    int mItemMarginBottom;
    int mLogoRes;
    int mDefPositionShow;
    boolean mRotateLogo;
    float mViewAlpha;
    boolean mCenterInLogo;
    long mMillisInFuture;
    int mHideLogoSize;
    boolean mOneShow;

    public FFloatMenuBuilder(Activity activity) {
        mActivity = activity;
    }

    /**
     * Appends without checking for null or for an item already in the list.
     */
    public FFloatMenuBuilder addMenuItem(MenuItemBean item) {
        mItems.add(item);
        return this;
    }

    public FFloatMenuBuilder setItemIconSize(int size) {
        mItemIconSize = size;
        return this;
    }

    public FFloatMenuBuilder setItemTextSize(int size) {
        mItemTextSize = size;
        return this;
    }

    public FFloatMenuBuilder setLogoWidth(int width) {
        mLogoWidth = width;
        return this;
    }

    public FFloatMenuBuilder setMarginLogoLeft(int margin) {
        mMarginLogoLeft = margin;
        return this;
    }

    public FFloatMenuBuilder setMarginLogoRight(int margin) {
        mMarginLogoRight = margin;
        return this;
    }

    public FFloatMenuBuilder setItemMarginLeft(int margin) {
        mItemMarginLeft = margin;
        return this;
    }

    public FFloatMenuBuilder setItemMarginRight(int margin) {
        mItemMarginRight = margin;
        return this;
    }

    public FFloatMenuBuilder setTextMarginTop(int margin) {
        mTextMarginTop = margin;
        return this;
    }

    public FFloatMenuBuilder setItemMarginBottom(int margin) {
        mItemMarginBottom = margin;
        return this;
    }

    public FFloatMenuBuilder setLogoRes(int res) {
        mLogoRes = res;
        return this;
    }

    public FFloatMenuBuilder setDefPositionShow(int position) {
        mDefPositionShow = position;
        return this;
    }

    public FFloatMenuBuilder setRotateLogo(boolean rotate) {
        mRotateLogo = rotate;
        return this;
    }

    public FFloatMenuBuilder setViewAlpha(float alpha) {
        mViewAlpha = alpha;
        return this;
    }

    public FFloatMenuBuilder setCenterInLogo(boolean center) {
        mCenterInLogo = center;
        return this;
    }

    /**
     * Stores the idle time unchanged, with no conversion; per the class comment the caller passes
     * seconds.
     */
    public FFloatMenuBuilder setMillisInFuture(long seconds) {
        mMillisInFuture = seconds;
        return this;
    }

    public FFloatMenuBuilder setHideLogoSize(int size) {
        mHideLogoSize = size;
        return this;
    }

    public FFloatMenuBuilder setOneShow(boolean oneShow) {
        mOneShow = oneShow;
        return this;
    }

    /**
     * Creates the menu and shows its logo.
     */
    public FFloatMenu build() {
        // Every call builds a separate FFloatMenu around this same builder, so settings changed
        // after one build() are seen by a later call.
        FFloatMenu menu = new FFloatMenu(this);
        menu.showFloat();
        return menu;
    }
}
