/*
 * Mutable holder a game fills through setters before asking the SY SDK to pay; it does no checks,
 * so any field left unset stays null.
 */
package com.torritor.sy.sdk.core.fun.pay;

import java.math.BigDecimal;

/**
 * A game's pay request to the SY SDK. amount is in fen.
 */
public class PayInfo {
    private String orderId;
    private String roleId;
    private String roleName;
    private String serverId;
    private String productId;
    private String productName;
    /**
     * notifyUrl is stored as given; nothing here checks that it is a URL.
     */
    private String notifyUrl;
    /**
     * Boxed Integer, so an unset rate stays null rather than 0.
     */
    private Integer rate;
    private String payInfo;
    /**
     * BigDecimal keeps the fen count exact; a price of 6 yuan is set as 600.
     */
    private BigDecimal amount;
    private String extra;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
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

    public String getNotifyUrl() {
        return notifyUrl;
    }

    public void setNotifyUrl(String notifyUrl) {
        this.notifyUrl = notifyUrl;
    }

    public void setRate(Integer rate) {
        this.rate = rate;
    }

    public void setPayInfo(String payInfo) {
        this.payInfo = payInfo;
    }

    public BigDecimal getAmount() {
        return amount;
    }

    public void setAmount(BigDecimal amount) {
        this.amount = amount;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }
}
