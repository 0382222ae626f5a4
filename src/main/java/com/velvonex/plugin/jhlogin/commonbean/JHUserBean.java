/*
 * Gson request model for account login; its setters fill user_name and password, which serialize
 * under those keys, and it has no getters.
 */
package com.velvonex.plugin.jhlogin.commonbean;

import com.google.gson.annotations.SerializedName;

/**
 * 帐号登录参数 velvonex_user，password 为 md5 值
 */
public class JHUserBean {

    @SerializedName("user_name")
    private String userName;
    @SerializedName("password")
    private String password;

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
