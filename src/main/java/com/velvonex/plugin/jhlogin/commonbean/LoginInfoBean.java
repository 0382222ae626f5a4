/*
 * Plain holder with no Gson annotations that pairs an authorization code with a switch-account
 * flag; the flag stays false until setSwitchaccount is called.
 */
package com.velvonex.plugin.jhlogin.commonbean;

/**
 * 回调给游戏的登录结果：授权码，以及是否为切换帐号
 */
public class LoginInfoBean {

    private String authorizeCode;
    private boolean switchaccount;

    public String getAuthorizeCode() {
        return authorizeCode;
    }

    public void setAuthorizeCode(String authorizeCode) {
        this.authorizeCode = authorizeCode;
    }

    public boolean getSwitchaccount() {
        return switchaccount;
    }

    public void setSwitchaccount(boolean switchaccount) {
        this.switchaccount = switchaccount;
    }
}
