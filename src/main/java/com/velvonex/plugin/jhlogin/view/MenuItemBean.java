/*
 * Holds one float-menu entry, an icon resource id and its label, fixed at construction and read
 * through two getters.
 */
package com.velvonex.plugin.jhlogin.view;

/**
 * 悬浮菜单的一项：图标和文字。
 */
public class MenuItemBean {
    private int mIcon;
    private String mText;

    public MenuItemBean(int icon, String text) {
        mIcon = icon;
        mText = text;
    }

    public int getIcon() {
        return mIcon;
    }

    public String getText() {
        return mText;
    }
}
