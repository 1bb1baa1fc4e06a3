/*
 * Mutable bean for one pay order that the game fills through setters. Every field starts null, and
 * most fields line up with a form field of Api.pay, such as orderId with order_id.
 */
package com.torritor.jh.sdk.core.entity;

/**
 * Pay order the game asks for. amount is in fen.
 */
public class PayParams {
    private String orderId;
    private String roleId;
    private String roleName;
    private String serverId;
    /**
     * Only the id has a matching Api.pay field, product_id; productName has none.
     */
    private String productId;
    private String productName;
    private String notifyUrl;
    /**
     * Boxed, so null means no rate was given.
     */
    private Integer rate;
    private String payInfo;
    /**
     * A boxed Long in fen, matching Api.pay's amount field: 6.00 yuan is 600. Unboxing an unset
     * amount into a long throws NullPointerException.
     */
    private Long amount;
    private String extension;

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

    public Integer getRate() {
        return rate;
    }

    public void setRate(Integer rate) {
        this.rate = rate;
    }

    public String getPayInfo() {
        return payInfo;
    }

    public void setPayInfo(String payInfo) {
        this.payInfo = payInfo;
    }

    public Long getAmount() {
        return amount;
    }

    public void setAmount(Long amount) {
        this.amount = amount;
    }

    public String getExtension() {
        return extension;
    }
}
