package com.velvonex.common.bean;

/**
 * Login result for the game. loginParams is the channel's login payload that JuHeProject sends to
 * /oauth; custom is optional channel data kept for later pay requests.
 */
public class LoginInfo {
    private String authorizeCode;
    private Object loginParams;
    private Object custom;

    public String getAuthorizeCode() {
        return authorizeCode;
    }

    public void setAuthorizeCode(String authorizeCode) {
        this.authorizeCode = authorizeCode;
    }

    public Object getLoginParams() {
        return loginParams;
    }

    public void setLoginParams(Object loginParams) {
        this.loginParams = loginParams;
    }

    public Object getCustom() {
        return custom;
    }

    public void setCustom(Object custom) {
        this.custom = custom;
    }
}
