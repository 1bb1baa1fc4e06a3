/*
 * Mutable bean of six strings naming the user, role and server behind a rewarded-ad request, plus
 * the ad code id. Each field starts null and has a plain getter and setter, with no checks on what
 * is set.
 */
package com.torritor.jh.sdk.core.entity;

/**
 * Who asks for a rewarded ad, and which ad.
 */
public class RequestParams {
    private String userId;
    private String roleId;
    private String roleName;
    private String serverId;
    private String serverName;
    /**
     * Identifies which ad is asked for; stays null until setAdCodeId is called.
     */
    private String adCodeId;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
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

    public String getAdCodeId() {
        return adCodeId;
    }

    public void setAdCodeId(String adCodeId) {
        this.adCodeId = adCodeId;
    }
}
