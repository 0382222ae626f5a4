/*
 * Player role and server details written through setters and read only by Gson, since there are no
 * getters. Every value, including levels and power, is a string, so callers convert numbers before
 * setting them. Unset fields stay null. The same object carries both the role and the server
 * fields, which lets one JSON form serve both request parameters.
 */
package com.velvonex.plugin.jhlogin.ui.floatwindow.redpacket;

import com.google.gson.annotations.SerializedName;

/**
 * 玩家角色和区服信息。以 JSON 存在 redpacket_playerinfo 里，红包请求中同时作为 role 和 server 发送。
 */
public class RedPacketPlayerInfo {
    @SerializedName("role_id")
    private String roleId;
    @SerializedName("role_name")
    private String roleName;
    @SerializedName("role_level")
    private String roleLevel;
    @SerializedName("career_level")
    private String careerLevel;
    @SerializedName("vip_level")
    private String vipLevel;
    @SerializedName("power")
    private String power;
    /**
     * Server fields sit beside the role fields so that one object can be sent as either parameter.
     */
    @SerializedName("server_id")
    private String serverId;
    @SerializedName("server_name")
    private String serverName;

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public void setCareerLevel(String careerLevel) {
        this.careerLevel = careerLevel;
    }

    public void setVipLevel(String vipLevel) {
        this.vipLevel = vipLevel;
    }

    public void setPower(String power) {
        this.power = power;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }
}
