/*
 * Holds only the user ID, sent as user_id; it travels inside OrderBean through Intents and on to
 * the H5 checkout.
 */
package com.velvonex.plugin.jhlogin.ui.pay;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 请求参数 user（只带 user_id）。Serializable，可放入 Intent。
 */
public class UserBean implements Serializable {

    @SerializedName("user_id")
    private String userId;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
