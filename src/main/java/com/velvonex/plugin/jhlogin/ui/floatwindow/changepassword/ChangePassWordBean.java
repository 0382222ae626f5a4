/*
 * Request body with the user id plus the old and new password. It has setters only and no getters,
 * so its values are read only through Gson serialization under the annotated names.
 */
package com.velvonex.plugin.jhlogin.ui.floatwindow.changepassword;

import com.google.gson.annotations.SerializedName;

/**
 * 修改密码请求里的 velvonex_user：旧密码和新密码都是 MD5 值。
 */
public class ChangePassWordBean {
    @SerializedName("user_id")
    private String userId;
    @SerializedName("password")
    private String password;
    /**
     * Serialized as new_password. It must be set together with password so that the request
     * carries both values.
     */
    @SerializedName("new_password")
    private String newPassword;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setNewPassword(String newPassword) {
        this.newPassword = newPassword;
    }
}
