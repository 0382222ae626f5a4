/*
 * Static helpers for empty-string tests, clipboard copy, and account and password format checks.
 */
package com.velvonex.base.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import java.util.regex.Pattern;

public class StrUtil {
    /**
     * 帐号：6-20位字母或数字
     */
    private static final Pattern ACCOUNT = Pattern.compile("^[A-Za-z0-9]{6,20}$");
    /**
     * 密码：6-20位数字或字母
     */
    private static final Pattern PASSWORD = Pattern.compile("^[A-Za-z0-9]{6,20}$");

    /**
     * Only null and length 0 count as empty; " " does not.
     */
    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    /**
     * 复制到剪贴板
     */
    public static void copy(String content, Context context) {
        ClipboardManager clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // The label "velvonex" only describes the clip; the text copied is content.
        clipboardManager.setPrimaryClip(ClipData.newPlainText("velvonex", content));
    }

    /**
     * 帐号是否符合要求
     */
    public static boolean isValidAccount(String account) {
        // Both patterns accept 6 to 20 ASCII letters or digits: "abc123" passes, "abc12" is too
        // short, and "abc_123" fails on the underscore.
        return account != null && ACCOUNT.matcher(account).matches();
    }

    /**
     * 密码是否符合要求
     */
    public static boolean isValidPassword(String password) {
        return password != null && PASSWORD.matcher(password).matches();
    }
}
