package com.velvonex.common.bean;

/**
 * User the game hands back after its server validated the login; extraData carries the token
 * expiry.
 */
public class UserInfo {
    private String userId;
    private String accessToken;
    private String extraData;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getExtraData() {
        return extraData;
    }

    public void setExtraData(String extraData) {
        this.extraData = extraData;
    }
}
