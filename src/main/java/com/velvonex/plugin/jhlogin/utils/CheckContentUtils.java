package com.velvonex.plugin.jhlogin.utils;

import android.content.Context;

import com.velvonex.base.utils.StrUtil;

public class CheckContentUtils {

    public static boolean isPhoneNum(Context context, String fPhoneNum) {
        if (StrUtil.isEmpty(fPhoneNum)) {
            ToastUtil.customToastGravity(context, "请先输入手机号");
            return false;
        } else if (fPhoneNum.length() != 11) {
            ToastUtil.customToastGravity(context, "请输入正确的手机号");
            return false;
        }
        return true;
    }

    public static boolean isAcountLegal(Context context, String acount) {
        if (StrUtil.isEmpty(acount)) {
            ToastUtil.customToastGravity(context, "请先输入帐号");
            return false;
        } else if (!StrUtil.isAccordWith(acount)) {
            ToastUtil.customToastGravity(context, "帐号不符合要求");
            return false;
        }
        return true;
    }

    public static boolean isCodeEmty(Context context, String code) {
        if (StrUtil.isEmpty(code)) {
            ToastUtil.customToastGravity(context, "请输入验证码");
            return true;
        }
        return false;
    }

    public static boolean isPasswordLegal(Context context, String fPassword) {
        if (StrUtil.isEmpty(fPassword)) {
            ToastUtil.customToastGravity(context, "请先输入密码");
            return false;
        } else if (!StrUtil.isTallyWith(fPassword)) {
            ToastUtil.customToastGravity(context, "密码不符合要求");
            return false;
        }
        return true;
    }

    public static boolean isAgree(Context context, boolean isAgree) {
        if (!isAgree) {
            ToastUtil.customToastGravity(context, "请先同意用户协议哦");
        }
        return isAgree;
    }
}
