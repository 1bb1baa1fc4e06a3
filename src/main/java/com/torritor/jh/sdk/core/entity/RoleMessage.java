/*
 * Mutable record of one player role: profession, app key, user and role ids, server, level, guild,
 * currency, battle power, total recharge, access token, VIP level, server creation time and turn
 * level. Each setter assigns its field and returns this, so a full record can be built in one
 * chained expression, and nothing is validated. PlatformInterface.reportedData and
 * cancellationAccount take it as input. Numeric fields use wrapper types, so any of them is null
 * until set.
 */
package com.torritor.jh.sdk.core.entity;

import java.math.BigDecimal;
import java.util.Date;

/**
 * @Title: RoleMessage
 * @Description: 角色相关信息
 */
public class RoleMessage {
    /**
     * 职业ID
    */
    private String professionId;

    /**
     * 职业名称
     */
    private String professionName;

    /**
     * 游戏标识
     */
    private String appKey;
    /**
     * 用户ID
     */
    private Integer userId;
    /**
     * 角色ID
     */
    private String roleId;
    /**
     * 角色名称
     */
    private String roleName;
    /**
     * 区服ID
     */
    private String serverId;
    /**
     * 区服名称
     */
    private String serverName;
    /**
     * 角色等级
     */
    private Integer level;
    /**
     * 帮派
     */
    private String guild;
    /**
     * 玩家货币
     */
    private BigDecimal money;
    /**
     * 角色战力
     */
    private Long battlePower;
    /**
     * 累计充值
     */
    private BigDecimal totalRecharge;
    /**
     * 令牌
     */
    private String accessToken;
    /**
     * VIP等级
     */
    private Integer vipLevel;
    /**
     * 服务器创建时间
     */
    private Date serverCreatedTime;

    /**
     * 转生
     */
    private Integer turnLevel;

    public String getProfessionId() {
        return professionId;
    }

    public RoleMessage setProfessionId(String professionId) {
        this.professionId = professionId;
        return this;
    }

    public String getProfessionName() {
        return professionName;
    }

    public RoleMessage setProfessionName(String professionName) {
        this.professionName = professionName;
        return this;
    }

    public String getAppKey() {
        return appKey;
    }

    public RoleMessage setAppKey(String appKey) {
        this.appKey = appKey;
        return this;
    }

    public Integer getUserId() {
        return userId;
    }

    /**
     * userId is an Integer, so a record without a user id holds null; unboxing it to int throws
     * NullPointerException.
     */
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

    /**
     * level, vipLevel and turnLevel are Integer wrappers with the same null-until-set rule; no
     * range or sign is enforced, so 0 or negative values are kept.
     */
    public RoleMessage setLevel(Integer level) {
        this.level = level;
        return this;
    }

    public String getGuild() {
        return guild;
    }

    public RoleMessage setGuild(String guild) {
        this.guild = guild;
        return this;
    }

    public BigDecimal getMoney() {
        return money;
    }

    /**
     * money and totalRecharge are BigDecimal and stored as given; BigDecimal.equals compares
     * scale, so 10 and 10.00 are not equal, while compareTo treats them as equal.
     */
    public RoleMessage setMoney(BigDecimal money) {
        this.money = money;
        return this;
    }

    public Long getBattlePower() {
        return battlePower;
    }

    /**
     * battlePower is a Long wrapper, so it can be null and holds values beyond the int range.
     */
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

    public String getAccessToken() {
        return accessToken;
    }

    /**
     * The token is stored as a plain String with no masking, so it appears wherever the object is
     * printed or serialized.
     */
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

    public Date getServerCreatedTime() {
        return serverCreatedTime;
    }

    /**
     * The Date is stored by reference, not copied, so later changes to the caller's Date object
     * show through getServerCreatedTime.
     */
    public RoleMessage setServerCreatedTime(Date serverCreatedTime) {
        this.serverCreatedTime = serverCreatedTime;
        return this;
    }

    public Integer getTurnLevel() {
        return turnLevel;
    }

    public RoleMessage setTurnLevel(Integer turnLevel) {
        this.turnLevel = turnLevel;
        return this;
    }
}
