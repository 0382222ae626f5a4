/*
 * Carries the user's account and identity fields as strings, age included. Each field's
 * @SerializedName fixes its JSON key, so the snake_case keys hold even if a Java field is renamed.
 * Plain getters and setters do no checks and accept null. Java serialization uses the field names
 * instead, and with no serialVersionUID declared, adding or renaming a field changes the computed
 * version, so stored serialized copies will no longer deserialize.
 */
package com.velvonex.base.statistics.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The user sent as the "user" request param, and carried by the login statistics event (what 2).
 */
public class UserBean implements Serializable {

    /**
     * JSON key "user_id"; a default Gson omits any field left null, so unset fields add no key to
     * the payload.
     */
    @SerializedName("user_id")
    private String userId;
    @SerializedName("open_id")
    private String openId;
    @SerializedName("user_name")
    private String userName;
    @SerializedName("birth")
    private String birth;
    @SerializedName("gender")
    private String gender;
    /**
     * Kept as a String, so a value such as "18" is sent as the string "18", not the number 18.
     */
    @SerializedName("age")
    private String age;
    @SerializedName("mobile_phone")
    private String mobilePhone;
    /**
     * Mobile number, verify code and area code are independent fields; nothing here ties them
     * together or checks their format.
     */
    @SerializedName("verify_code")
    private String verifyCode;
    @SerializedName("area_code")
    private String areaCode;
    @SerializedName("id_card")
    private String idCard;
    @SerializedName("real_name")
    private String realName;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getBirth() {
        return birth;
    }

    public void setBirth(String birth) {
        this.birth = birth;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getMobilePhone() {
        return mobilePhone;
    }

    public void setMobilePhone(String mobilePhone) {
        this.mobilePhone = mobilePhone;
    }

    public String getVerifyCode() {
        return verifyCode;
    }

    public void setVerifyCode(String verifyCode) {
        this.verifyCode = verifyCode;
    }

    public String getAreaCode() {
        return areaCode;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }

    public String getIdCard() {
        return idCard;
    }

    public void setIdCard(String idCard) {
        this.idCard = idCard;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }
}
