package com.velvonex.plugin.jhlogin.view;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds the float menu. Sizes and margins are in dp, the text size in sp. The setters for
 * position, rotation, alpha, centring, tucking and one-shot are accepted for the caller but the
 * small menu does not use them: its logo stays at the left edge and never tucks or fades.
 */
public class FFloatMenuBuilder {
    Activity mActivity;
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

    public FFloatMenuBuilder(Activity activity) {
        mActivity = activity;
    }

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

    public FFloatMenuBuilder setLogoWdith(int width) {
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
        return this;
    }

    public FFloatMenuBuilder setRotateLogo(boolean rotate) {
        return this;
    }

    public FFloatMenuBuilder setViewAlpha(float alpha) {
        return this;
    }

    public FFloatMenuBuilder setCenterInLogo(boolean center) {
        return this;
    }

    public FFloatMenuBuilder setMillisInFuture(long seconds) {
        return this;
    }

    public FFloatMenuBuilder setHideLogoSize(int size) {
        return this;
    }

    public FFloatMenuBuilder setOneShow(boolean oneShow) {
        return this;
    }

    /**
     * Creates the menu and shows its logo.
     */
    public FFloatMenu build() {
        FFloatMenu menu = new FFloatMenu(this);
        menu.showFloat();
        return menu;
    }
}
