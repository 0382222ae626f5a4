/*
 * Carries one role's identity and progress as plain fields: role and server are identified by
 * strings, levels by ints and power by a long. The setters do no validation; unset numbers read 0
 * and unset strings read null.
 */
package com.velvonex.common.bean;

/**
 * Role data the game uploads after entering a server.
 */
public class UserUploadBean {
    private String roleId;
    private String roleName;
    private String serverId;
    private String serverName;
    /**
     * The three levels are stored as given, so a zero or negative level is kept as it is.
     */
    private int roleLevel;
    private int careerLevel;
    private int vipLevel;
    /**
     * A long, so power values past the int limit of 2147483647 still fit.
     */
    private long power;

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

    public int getRoleLevel() {
        return roleLevel;
    }

    public void setRoleLevel(int roleLevel) {
        this.roleLevel = roleLevel;
    }

    public int getCareerLevel() {
        return careerLevel;
    }

    public void setCareerLevel(int careerLevel) {
        this.careerLevel = careerLevel;
    }

    public int getVipLevel() {
        return vipLevel;
    }

    public void setVipLevel(int vipLevel) {
        this.vipLevel = vipLevel;
    }

    public long getPower() {
        return power;
    }

    public void setPower(long power) {
        this.power = power;
    }
}
