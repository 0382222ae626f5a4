/*
 * Gson-mapped request body for phone login or registration, carrying the phone number and the
 * verification code under the JSON keys mobile_phone and verify_code.
 */
package com.velvonex.plugin.jhlogin.ui.login;

import com.google.gson.annotations.SerializedName;

/**
 * 手机号登录/注册请求，作为 velvonex_user 发送
 */
public class PhoneBean {

    @SerializedName("mobile_phone")
    private String mobilePhone;
    @SerializedName("verify_code")
    private String verifyCode;

    public String getMobilePhone() {
        return mobilePhone;
    }

    public void setMobilePhone(String mobilePhone) {
        this.mobilePhone = mobilePhone;
    }

    public String getVerifyCode() {
        return verifyCode;
    }

    public void setVerifyCode(String verifyCode) {
        this.verifyCode = verifyCode;
    }
}
