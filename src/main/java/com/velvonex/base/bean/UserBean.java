/*
 * Models a server reply for Gson. ret and msg sit at the top level, and content leads through
 * velvonex_token to authorize_code, the only string this class reads from the body. ret, msg and
 * content have no @SerializedName, so their JSON keys are the field names. A missing ret reads as
 * 0, the int default.
 */
package com.velvonex.base.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class UserBean implements Serializable {

    private int ret;
    private String msg;
    private ContentEntity content;

    public int getRet() {
        return ret;
    }

    public void setRet(int ret) {
        this.ret = ret;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public ContentEntity getContent() {
        return content;
    }

    public void setContent(ContentEntity content) {
        this.content = content;
    }

    public class ContentEntity {

        @SerializedName("velvonex_token")
        private VelvonexTokenEntity velvonexToken;

        /**
         * Null when the reply has no velvonex_token object, so callers must check each level for
         * null before calling getAuthorizeCode.
         */
        public VelvonexTokenEntity getVelvonexToken() {
            return velvonexToken;
        }

        public void setVelvonexToken(VelvonexTokenEntity velvonexToken) {
            this.velvonexToken = velvonexToken;
        }

        public class VelvonexTokenEntity {

            @SerializedName("authorize_code")
            private String authorizeCode;

            public String getAuthorizeCode() {
                return authorizeCode;
            }

            public void setAuthorizeCode(String authorizeCode) {
                this.authorizeCode = authorizeCode;
            }
        }
    }
}
