/*
 * Holds the game order as Gson-mapped fields: order number, notify URL, amount and currency, plus
 * nested product, role and server objects written as JSON objects under those keys. All four
 * classes implement Serializable, which the Intent extra needs for the whole graph; a nested field
 * of a non-Serializable type would make serialization throw NotSerializableException. No field is
 * checked or defaulted. Gson by default leaves null fields out of the JSON, so an unset field is
 * simply absent from the request.
 */
package com.velvonex.base.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The game's order, sent under the "cp_order" key. Serializable because it travels inside an
 * Intent extra to the pay screen.
 */
public class CpOrderBean implements Serializable {

    @SerializedName("cp_order_no")
    private String cpOrderNo;
    @SerializedName("notify_url")
    private String notifyUrl;
    /**
     * The amount stays a String and is sent exactly as set; nothing here parses or rounds it.
     */
    @SerializedName("cp_money")
    private String cpMoney;
    @SerializedName("cp_currency")
    private String cpCurrency;
    @SerializedName("product")
    private ProductEntity product;
    @SerializedName("role")
    private RoleEntity role;
    @SerializedName("server")
    private ServerEntity server;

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

    public ProductEntity getProduct() {
        return product;
    }

    public void setProduct(ProductEntity product) {
        this.product = product;
    }

    public RoleEntity getRole() {
        return role;
    }

    public void setRole(RoleEntity role) {
        this.role = role;
    }

    public ServerEntity getServer() {
        return server;
    }

    public void setServer(ServerEntity server) {
        this.server = server;
    }

    /**
     * Holds the product id, name and count, all kept as strings.
     */
    public static class ProductEntity implements Serializable {

        @SerializedName("product_id")
        private String productId;
        @SerializedName("product_name")
        private String productName;
        /**
         * The count is a string too, so a value like 3 goes out as "3", not as a JSON number.
         */
        @SerializedName("product_count")
        private String productCount;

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
    }

    /**
     * Identifies the game role the order belongs to, by id and name.
     */
    public static class RoleEntity implements Serializable {

        @SerializedName("role_id")
        private String roleId;
        @SerializedName("role_name")
        private String roleName;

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
    }

    /**
     * Identifies the game server by id and name.
     */
    public static class ServerEntity implements Serializable {

        @SerializedName("server_id")
        private String serverId;
        @SerializedName("server_name")
        private String serverName;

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
    }
}
