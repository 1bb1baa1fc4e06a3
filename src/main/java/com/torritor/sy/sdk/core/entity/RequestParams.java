/*
 * Holds the ids for one rewarded-ad request. Each setter returns this, so a request can be built
 * in one chain. The ad flow reads only userId, roleId, serverId and adCodeId: the ad code id picks
 * the ad, and the other three go into the reward record.
 */
package com.torritor.sy.sdk.core.entity;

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
     * Passed as is to the ad loader; it picks which ad is loaded.
     */
    private String adCodeId;

    public String getUserId() {
        return userId;
    }

    public RequestParams setUserId(String userId) {
        this.userId = userId;
        return this;
    }

    public String getRoleId() {
        return roleId;
    }

    public RequestParams setRoleId(String roleId) {
        this.roleId = roleId;
        return this;
    }

    public RequestParams setRoleName(String roleName) {
        this.roleName = roleName;
        return this;
    }

    public String getServerId() {
        return serverId;
    }

    public RequestParams setServerId(String serverId) {
        this.serverId = serverId;
        return this;
    }

    public RequestParams setServerName(String serverName) {
        this.serverName = serverName;
        return this;
    }

    public String getAdCodeId() {
        return adCodeId;
    }

    public RequestParams setAdCodeId(String adCodeId) {
        this.adCodeId = adCodeId;
        return this;
    }
}
