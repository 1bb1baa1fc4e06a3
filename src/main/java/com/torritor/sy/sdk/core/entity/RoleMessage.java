/*
 * Holds a role's data as boxed values, each of which may be null. Each setter returns this, so a
 * record can be built in one chain. The whole object is handed to the channel plug-in's
 * reportedData. For the SY server, reportedData reads the role and server ids and names, level,
 * VIP level, battle power and total recharge, while cancellationAccount reads only the role id,
 * role name and server id.
 */
package com.torritor.sy.sdk.core.entity;

import java.math.BigDecimal;
import java.util.Date;

/**
 * The SY SDK's role data, sent with reports and account cancellation.
 */
public class RoleMessage {
    private String professionId;
    private String professionName;
    private String appKey;
    private Integer userId;
    private String roleId;
    private String roleName;
    private String serverId;
    private String serverName;
    /**
     * A null level reaches the SY report as the text "null", because String.valueOf(Object) is
     * applied before the value is put into the map.
     */
    private Integer level;
    private String guild;
    /**
     * BigDecimal keeps amounts exact; money has no getter here, so only code that reads the fields
     * directly can use it.
     */
    private BigDecimal money;
    private Long battlePower;
    /**
     * The SY report sends this through String.valueOf, which uses toString: a value built from
     * "1E+3" is sent in that exponent form, not as 1000.
     */
    private BigDecimal totalRecharge;
    private String accessToken;
    private Integer vipLevel;
    private Date serverCreatedTime;
    /**
     * Like the other fields without a getter, it is set here but not read by the SY report.
     */
    private Integer turnLevel;

    public RoleMessage setProfessionId(String professionId) {
        this.professionId = professionId;
        return this;
    }

    public RoleMessage setProfessionName(String professionName) {
        this.professionName = professionName;
        return this;
    }

    public RoleMessage setAppKey(String appKey) {
        this.appKey = appKey;
        return this;
    }

    public RoleMessage setUserId(Integer userId) {
        this.userId = userId;
        return this;
    }

    public String getRoleId() {
        return roleId;
    }

    public RoleMessage setRoleId(String roleId) {
        this.roleId = roleId;
        return this;
    }

    public String getRoleName() {
        return roleName;
    }

    public RoleMessage setRoleName(String roleName) {
        this.roleName = roleName;
        return this;
    }

    public String getServerId() {
        return serverId;
    }

    public RoleMessage setServerId(String serverId) {
        this.serverId = serverId;
        return this;
    }

    public String getServerName() {
        return serverName;
    }

    public RoleMessage setServerName(String serverName) {
        this.serverName = serverName;
        return this;
    }

    public Integer getLevel() {
        return level;
    }

    public RoleMessage setLevel(Integer level) {
        this.level = level;
        return this;
    }

    public RoleMessage setGuild(String guild) {
        this.guild = guild;
        return this;
    }

    public RoleMessage setMoney(BigDecimal money) {
        this.money = money;
        return this;
    }

    public Long getBattlePower() {
        return battlePower;
    }

    public RoleMessage setBattlePower(Long battlePower) {
        this.battlePower = battlePower;
        return this;
    }

    public BigDecimal getTotalRecharge() {
        return totalRecharge;
    }

    public RoleMessage setTotalRecharge(BigDecimal totalRecharge) {
        this.totalRecharge = totalRecharge;
        return this;
    }

    public RoleMessage setAccessToken(String accessToken) {
        this.accessToken = accessToken;
        return this;
    }

    public Integer getVipLevel() {
        return vipLevel;
    }

    public RoleMessage setVipLevel(Integer vipLevel) {
        this.vipLevel = vipLevel;
        return this;
    }

    public RoleMessage setServerCreatedTime(Date serverCreatedTime) {
        this.serverCreatedTime = serverCreatedTime;
        return this;
    }

    public RoleMessage setTurnLevel(Integer turnLevel) {
        this.turnLevel = turnLevel;
        return this;
    }
}
