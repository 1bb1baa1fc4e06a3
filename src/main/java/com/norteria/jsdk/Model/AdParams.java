/*
 * Collects a rewarded-ad request through chained setters, each returning this so the request can
 * be built in one expression. It then copies all six fields into a RequestParams for the
 * controller.
 */
package com.norteria.jsdk.Model;

import com.torritor.jh.sdk.core.entity.RequestParams;

/**
 * The game's rewarded-ad request: who watches (user, role, server) and which ad.
 */
public class AdParams {
    private String userId;
    private String roleId;
    private String roleName;
    private String serverId;
    private String serverName;
    private String adCodeId;

    public AdParams setUserId(String userId) {
        this.userId = userId;
        return this;
    }

    public AdParams setRoleId(String roleId) {
        this.roleId = roleId;
        return this;
    }

    public AdParams setRoleName(String roleName) {
        this.roleName = roleName;
        return this;
    }

    public AdParams setServerId(String serverId) {
        this.serverId = serverId;
        return this;
    }

    public AdParams setServerName(String serverName) {
        this.serverName = serverName;
        return this;
    }

    public AdParams setAdCodeId(String adCodeId) {
        this.adCodeId = adCodeId;
        return this;
    }

    /** The same request as the JH controller takes it. */
    public RequestParams toRequestParams() {
        // A new RequestParams is built on each call, and fields never set are passed as null.
        // Setter calls made afterwards do not change a RequestParams already built.
        RequestParams params = new RequestParams();
        params.setUserId(userId);
        params.setRoleId(roleId);
        params.setRoleName(roleName);
        params.setServerId(serverId);
        params.setServerName(serverName);
        params.setAdCodeId(adCodeId);
        return params;
    }
}
