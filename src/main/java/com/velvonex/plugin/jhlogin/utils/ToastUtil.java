/*
 * Delegates to the appease plugin's ToastUtil, so both plugins show the same short, centred toast.
 */
package com.velvonex.plugin.jhlogin.utils;

import android.content.Context;

/**
 * 登录插件的提示，与 appease 共用同一实现
 */
public class ToastUtil {

    public static void customToastGravity(Context context, String msg) {
        com.velvonex.plugin.appease.utils.ToastUtil.customToastGravity(context, msg);
    }
}
