/*
 * Single access_token value; AuthenticationActivity fills it from the stored access_token
 * preference on each submit and passes the same object to both requests.
 */
package com.velvonex.plugin.jhlogin.commonbean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 请求参数 velvonex_token。Serializable，可放入 Intent。
 */
public class VelvonexTokenBean implements Serializable {

    @SerializedName("access_token")
    private String accessToken;

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }
}
