/*
 * A plain bean for one purchase, with unchecked getters and setters over String fields. The game
 * fills its own order fields, the other fields are written in later, and any field may stay null.
 */
package com.velvonex.common.bean;

/**
 * Order from the game. cpMoney and productCount are strings end to end. orderNo, notifyUrl and
 * mPayParams are filled from the server's order before the channel pays (JuHeProject).
 */
public class OrderInfo {
    /**
     * The game's own order id, kept apart from orderNo, which holds the server's order number.
     */
    private String cpOrderNo;
    private String notifyUrl;
    /**
     * As a String, an amount such as "6.00" keeps its exact text instead of becoming 6.0 through a
     * float.
     */
    private String cpMoney;
    private String cpCurrency;
    private String productId;
    private String productName;
    /**
     * Also text, so nothing here checks that the count is a positive integer.
     */
    private String productCount;
    private String roleId;
    private String roleName;
    private String serverId;
    private String serverName;
    private String payType;
    private String payInfo;
    private String payUrl;
    private String orderNo;
    private String mPayParams;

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

    public String getCpMoney() {
        return cpMoney;
    }

    public void setCpMoney(String cpMoney) {
        this.cpMoney = cpMoney;
    }

    public String getCpCurrency() {
        return cpCurrency;
    }

    public void setCpCurrency(String cpCurrency) {
        this.cpCurrency = cpCurrency;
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

    public String getProductCount() {
        return productCount;
    }

    public void setProductCount(String productCount) {
        this.productCount = productCount;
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

    public String getPayType() {
        return payType;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    public String getPayInfo() {
        return payInfo;
    }

    public void setPayInfo(String payInfo) {
        this.payInfo = payInfo;
    }

    public String getPayUrl() {
        return payUrl;
    }

    public void setPayUrl(String payUrl) {
        this.payUrl = payUrl;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    /**
     * The accessor names keep the field's m prefix.
     */
    public String getmPayParams() {
        return mPayParams;
    }

    public void setmPayParams(String mPayParams) {
        this.mPayParams = mPayParams;
    }
}
