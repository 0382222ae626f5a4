/*
 * Holds the player details a channel reports as plain fields, with matching getters and setters
 * and no checks. Until a setter runs, strings read null, the two flags read false and retCode
 * reads 0.
 */
package com.velvonex.common.bean;

/**
 * Player details reported by the channel; age is a decimal string.
 */
public class PlayerBean {
    /**
     * Kept as text, so any caller needing a number must parse it; a value such as "abc" is stored
     * unchanged.
     */
    private String age;
    private boolean adult;
    private boolean realNameAuthentication;
    /**
     * Stored exactly as given; nothing here gives its values a meaning.
     */
    private int retCode;
    private String realName;
    private String idCard;
    private String mobile;

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public boolean isAdult() {
        return adult;
    }

    public void setAdult(boolean adult) {
        this.adult = adult;
    }

    public boolean isRealNameAuthentication() {
        return realNameAuthentication;
    }

    public void setRealNameAuthentication(boolean realNameAuthentication) {
        this.realNameAuthentication = realNameAuthentication;
    }

    public int getRetCode() {
        return retCode;
    }

    public void setRetCode(int retCode) {
        this.retCode = retCode;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getIdCard() {
        return idCard;
    }

    public void setIdCard(String idCard) {
        this.idCard = idCard;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }
}
