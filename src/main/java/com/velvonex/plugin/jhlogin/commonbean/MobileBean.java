/*
 * Gson request model with mobile_phone and verify_code keys; BindPhonePresenter.sendCode sends it
 * under user, next to the scene string.
 */
package com.velvonex.plugin.jhlogin.commonbean;

import com.google.gson.annotations.SerializedName;

/**
 * 验证码相关请求的参数 user
 */
public class MobileBean {

    @SerializedName("mobile_phone")
    private String mobilePhone;
    @SerializedName("verify_code")
    private String verifyCode;

    public void setMobilePhone(String mobilePhone) {
        this.mobilePhone = mobilePhone;
    }

    public void setVerifyCode(String verifyCode) {
        this.verifyCode = verifyCode;
    }
}
