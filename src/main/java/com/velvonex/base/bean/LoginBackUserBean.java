/*
 * Gson shape of the login-back answer: ret and msg come from BaseBean, then content holds
 * velvonex_token (access_token, expire, refresh_token) and user (user_id). BaseBean makes the
 * outer class Serializable, and each nested entity implements Serializable as well, so the whole
 * object can be Java-serialized.
 */
package com.velvonex.base.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The user the game hands back after its server has validated the login. Its entities are also
 * sent on their own as the "velvonex_token" and "user" request params.
 */
public class LoginBackUserBean extends BaseBean {

    /**
     * This is null when the JSON has no content key, since Gson leaves missing fields at their
     * defaults.
     */
    @SerializedName("content")
    private ContentEntity content;

    public ContentEntity getContent() {
        return content;
    }

    public void setContent(ContentEntity content) {
        this.content = content;
    }

    public static class ContentEntity implements Serializable {

        @SerializedName("velvonex_token")
        private VelvonexTokenEntity velvonexToken;
        @SerializedName("user")
        private UserEntity user;

        public VelvonexTokenEntity getVelvonexToken() {
            return velvonexToken;
        }

        public void setVelvonexToken(VelvonexTokenEntity velvonexToken) {
            this.velvonexToken = velvonexToken;
        }

        public UserEntity getUser() {
            return user;
        }

        public void setUser(UserEntity user) {
            this.user = user;
        }

        /**
         * expire is kept as a string and never parsed, so its unit is whatever the server sent.
         */
        public static class VelvonexTokenEntity implements Serializable {

            @SerializedName("access_token")
            private String accessToken;
            @SerializedName("expire")
            private String expire;
            @SerializedName("refresh_token")
            private String refreshToken;

            public String getAccessToken() {
                return accessToken;
            }

            public void setAccessToken(String accessToken) {
                this.accessToken = accessToken;
            }

            public String getExpire() {
                return expire;
            }

            public void setExpire(String expire) {
                this.expire = expire;
            }

            public String getRefreshToken() {
                return refreshToken;
            }

            public void setRefreshToken(String refreshToken) {
                this.refreshToken = refreshToken;
            }
        }

        /**
         * Only the user id is mapped; Gson ignores any other keys under user.
         */
        public static class UserEntity implements Serializable {

            @SerializedName("user_id")
            private String userId;

            public String getUserId() {
                return userId;
            }

            public void setUserId(String userId) {
                this.userId = userId;
            }
        }
    }
}
