/*
 * Checks login-form input and shows a centered toast with the reason for the first failed check.
 * The account and password checks rely on StrUtil for the format rules. isPhoneNum,
 * isAccountLegal, isPasswordLegal and isAgree return true when the input passes, but isCodeEmpty
 * returns true when the code is missing, so its callers branch the opposite way.
 */
package com.velvonex.plugin.jhlogin.utils;

import android.content.Context;

import com.velvonex.base.utils.StrUtil;

public class CheckContentUtils {

    public static boolean isPhoneNum(Context context, String phoneNum) {
        if (StrUtil.isEmpty(phoneNum)) {
            ToastUtil.customToastGravity(context, "请先输入手机号");
            return false;
        } else if (phoneNum.length() != 11) {
            ToastUtil.customToastGravity(context, "请输入正确的手机号");
            return false;
        }
        return true;
    }

    public static boolean isAccountLegal(Context context, String account) {
        if (StrUtil.isEmpty(account)) {
            ToastUtil.customToastGravity(context, "请先输入帐号");
            return false;
        } else if (!StrUtil.isValidAccount(account)) {
            ToastUtil.customToastGravity(context, "帐号不符合要求");
            return false;
        }
        return true;
    }

    /**
     * Inverted sense: true means the code was empty and a toast was shown.
     */
    public static boolean isCodeEmpty(Context context, String code) {
        if (StrUtil.isEmpty(code)) {
            ToastUtil.customToastGravity(context, "请输入验证码");
            return true;
        }
        return false;
    }

    public static boolean isPasswordLegal(Context context, String password) {
        if (StrUtil.isEmpty(password)) {
            ToastUtil.customToastGravity(context, "请先输入密码");
            return false;
        } else if (!StrUtil.isValidPassword(password)) {
            ToastUtil.customToastGravity(context, "密码不符合要求");
            return false;
        }
        return true;
    }

    /**
     * Returns the flag unchanged and toasts only when it is false.
     */
    public static boolean isAgree(Context context, boolean isAgree) {
        if (!isAgree) {
            ToastUtil.customToastGravity(context, "请先同意用户协议哦");
        }
        return isAgree;
    }
}
