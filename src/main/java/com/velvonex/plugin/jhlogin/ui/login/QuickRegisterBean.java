/*
 * Gson target for the quick-registration response, nested as content, then velvonex_user, which
 * holds the user name and password; the ret and msg status fields come from BaseBean.
 */
package com.velvonex.plugin.jhlogin.ui.login;

import com.google.gson.annotations.SerializedName;
import com.velvonex.base.bean.BaseBean;

/**
 * 快速注册返回：content.velvonex_user 的帐号和明文密码
 */
public class QuickRegisterBean extends BaseBean {

    @SerializedName("content")
    private ContentEntity content;

    public ContentEntity getContent() {
        return content;
    }

    public void setContent(ContentEntity content) {
        this.content = content;
    }

    /**
     * The inner classes mirror the JSON nesting one level each. When content or velvonex_user is
     * missing from the reply, Gson leaves that field null, so the matching getter returns null.
     */
    public static class ContentEntity {

        @SerializedName("velvonex_user")
        private VelvonexUserEntity velvonexUser;

        public VelvonexUserEntity getVelvonexUser() {
            return velvonexUser;
        }

        public void setVelvonexUser(VelvonexUserEntity velvonexUser) {
            this.velvonexUser = velvonexUser;
        }

        /**
         * Innermost level holding user_name and password, read through the getters once the reply
         * has been parsed.
         */
        public static class VelvonexUserEntity {

            @SerializedName("user_name")
            private String userName;
            @SerializedName("password")
            private String password;

            public String getUserName() {
                return userName;
            }

            public void setUserName(String userName) {
                this.userName = userName;
            }

            public String getPassword() {
                return password;
            }

            public void setPassword(String password) {
                this.password = password;
            }
        }
    }
}
