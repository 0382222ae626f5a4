/*
 * Request body for the forgot-password reset. It carries the phone, the code, the new password and
 * the user id. Its values are set by setters and read only by Gson.
 */
package com.velvonex.plugin.jhlogin.ui.forget;

import com.google.gson.annotations.SerializedName;

/**
 * 找回/重置密码参数 velvonex_user，password 为 md5 值
 */
public class ForgetBean {

    @SerializedName("mobile_phone")
    private String mobilePhone;
    @SerializedName("password")
    private String password;
    /**
     * The code the user received by SMS; the server checks it together with mobile_phone.
     */
    @SerializedName("verify_code")
    private String verifyCode;
    @SerializedName("user_id")
    private String userId;

    public void setMobilePhone(String mobilePhone) {
        this.mobilePhone = mobilePhone;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setVerifyCode(String verifyCode) {
        this.verifyCode = verifyCode;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
