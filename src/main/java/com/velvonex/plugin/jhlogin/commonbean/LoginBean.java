/*
 * Gson model for a login response: content holds velvonex_token, from which only the authorize
 * code is kept, and user, from which only reg_status is kept.
 */
package com.velvonex.plugin.jhlogin.commonbean;

import com.google.gson.annotations.SerializedName;
import com.velvonex.base.bean.BaseBean;

public class LoginBean extends BaseBean {


    /**
     * Null when the response lacks a content key; both nested entities are likewise null when
     * their keys are absent.
     */
    private ContentEntity content;

    public ContentEntity getContent() {
        return content;
    }

    public void setContent(ContentEntity content) {
        this.content = content;
    }

    public class ContentEntity {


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
         * Only authorize_code is read; any other keys under velvonex_token are dropped by Gson.
         */
        public class VelvonexTokenEntity {


            /**
             * Stays null, not empty, when authorize_code is absent from velvonex_token.
             */
            @SerializedName("authorize_code")
            private String authorizeCode;

            public String getAuthorizeCode() {
                return authorizeCode;
            }

            public void setAuthorizeCode(String authorizeCode) {
                this.authorizeCode = authorizeCode;
            }
        }
        /**
         * Maps only reg_status, so every other field the server sends under user is discarded, and
         * a missing reg_status reads as 0.
         */
        public class UserEntity{
            @SerializedName("reg_status")
            private int regStatus;

            public int getRegStatus() {
                return regStatus;
            }

            public void setRegStatus(int regStatus) {
                this.regStatus = regStatus;
            }
        }
    }
}
