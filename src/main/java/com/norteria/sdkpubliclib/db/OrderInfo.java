/*
 * Describes one payment order as fourteen string fields that LitePal persists, since the class
 * extends LitePalSupport. PayParameter.from turns a row back into a request, copying every field
 * here one to one, except that order_number fills both cp_trade_no and order_number there.
 */
package com.norteria.sdkpubliclib.db;

import org.litepal.crud.LitePalSupport;

/**
 * LitePal maps each non-static field to a column by name, so renaming or retyping a field changes
 * the stored schema that existing rows were written with.
 */
public class OrderInfo  extends LitePalSupport {
    /**
     * There is no separate cp_trade_no or user_id field; a request rebuilt from this row gets its
     * cp_trade_no from order_number and has no user_id or jh_channel.
     */
    private String uid;
    private String pay_type;
    private String order_number;
    private String create_time;
    private String access_token;
    private String product;
    private String exchange_rate;
    private String app_role_name;
    private String app_role_id;
    private String total_fee;
    private String product_id;
    private String server_id;
    private String body;
    private String notify_url;

    /**
     * Lists every field in declaration order, with unset ones shown as 'null'; access_token is
     * printed as stored.
     */
    @Override
    public String toString() {
        return "OrderInfo{" +
                "uid='" + uid + '\'' +
                ", pay_type='" + pay_type + '\'' +
                ", order_number='" + order_number + '\'' +
                ", create_time='" + create_time + '\'' +
                ", access_token='" + access_token + '\'' +
                ", product='" + product + '\'' +
                ", exchange_rate='" + exchange_rate + '\'' +
                ", app_role_name='" + app_role_name + '\'' +
                ", app_role_id='" + app_role_id + '\'' +
                ", total_fee='" + total_fee + '\'' +
                ", product_id='" + product_id + '\'' +
                ", server_id='" + server_id + '\'' +
                ", body='" + body + '\'' +
                ", notify_url='" + notify_url + '\'' +
                '}';
    }

    public String getAccess_token() {
        return access_token;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public String getApp_role_id() {
        return app_role_id;
    }

    public void setApp_role_id(String app_role_id) {
        this.app_role_id = app_role_id;
    }

    public String getApp_role_name() {
        return app_role_name;
    }

    public void setApp_role_name(String app_role_name) {
        this.app_role_name = app_role_name;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getExchange_rate() {
        return exchange_rate;
    }

    public void setExchange_rate(String exchange_rate) {
        this.exchange_rate = exchange_rate;
    }

    public String getNotify_url() {
        return notify_url;
    }

    public void setNotify_url(String notify_url) {
        this.notify_url = notify_url;
    }

    /**
     * order_number is the one value copied into two PayParameter fields, so changing it here
     * changes both cp_trade_no and order_number of the rebuilt request.
     */
    public String getOrder_number() {
        return order_number;
    }

    public void setOrder_number(String order_number) {
        this.order_number = order_number;
    }

    public String getPay_type() {
        return pay_type;
    }

    public void setPay_type(String pay_type) {
        this.pay_type = pay_type;
    }

    public String getProduct() {
        return product;
    }

    public void setProduct(String product) {
        this.product = product;
    }

    public String getProduct_id() {
        return product_id;
    }

    public void setProduct_id(String product_id) {
        this.product_id = product_id;
    }

    public String getServer_id() {
        return server_id;
    }

    public void setServer_id(String server_id) {
        this.server_id = server_id;
    }

    /**
     * total_fee is text, and nothing in this class parses or checks it, so "6.00" and "6" are
     * stored as different values.
     */
    public String getTotal_fee() {
        return total_fee;
    }

    public void setTotal_fee(String total_fee) {
        this.total_fee = total_fee;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
