/*
 * Carries the order a game passes in; every value is a String with no Gson annotations, so Gson
 * would use the Java field names as keys. No setter checks or converts its input.
 */
package com.velvonex.plugin.jhlogin.commonbean;

/**
 * 游戏传入的订单信息（字段均为字符串，与 OrderInfo 一致）
 */
public class OrdersBean {

    private String cpCurrency;
    /**
     * Money is kept as text, so its format is whatever the caller supplied; nothing here parses
     * it.
     */
    private String cpMoney;
    private String cpOrderNo;
    private String notifyUrl;
    /**
     * The count is a String too, so any arithmetic needs the reader to parse it first.
     */
    private String productCount;
    private String productId;
    private String productName;
    /**
     * Role and server ids and names are independent strings, and nothing checks that they match.
     */
    private String roleId;
    private String roleName;
    private String serverId;
    private String serverName;
    /**
     * The rate is stored unparsed; no code in this class ties it to cpMoney or cpCurrency.
     */
    private String rate;
    /**
     * payInfo, payType and payurl have setters but no getters, so they can only be read back
     * through serialization or reflection.
     */
    private String payInfo;
    private String payType;
    private String payurl;

    /**
     * Each getter returns the stored reference as is, so a field that was never set reads as null.
     */
    public String getCpCurrency() {
        return cpCurrency;
    }

    public void setCpCurrency(String cpCurrency) {
        this.cpCurrency = cpCurrency;
    }

    public String getCpMoney() {
        return cpMoney;
    }

    public void setCpMoney(String cpMoney) {
        this.cpMoney = cpMoney;
    }

    public String getCpOrderNo() {
        return cpOrderNo;
    }

    public void setCpOrderNo(String cpOrderNo) {
        this.cpOrderNo = cpOrderNo;
    }

    public String getNotifyUrl() {
        return notifyUrl;
    }

    public void setNotifyUrl(String notifyUrl) {
        this.notifyUrl = notifyUrl;
    }

    public String getProductCount() {
        return productCount;
    }

    public void setProductCount(String productCount) {
        this.productCount = productCount;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public String getRate() {
        return rate;
    }

    public void setRate(String rate) {
        this.rate = rate;
    }

    public void setPayInfo(String payInfo) {
        this.payInfo = payInfo;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    public void setPayurl(String payurl) {
        this.payurl = payurl;
    }
}
