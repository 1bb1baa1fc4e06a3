/*
 * Carries one payment request as seventeen string fields and builds it from either of two sources.
 * fromParam reads ten keys from a loosely typed map, while from copies fifteen values out of a
 * stored OrderInfo row. Neither factory fills user_id or jh_channel, so those must be set
 * afterwards through their setters. toString prints every field, which shows at a glance which
 * ones a factory left unset.
 */
package com.norteria.sdkpubliclib.cps;

import com.norteria.sdkpubliclib.db.OrderInfo;

import java.util.HashMap;

/**
 * 支付参数
 */
public class PayParameter {

    /**
     * All fields are strings, even amounts such as total_fee and exchange_rate; this class does no
     * parsing or validation of any of them.
     */
    private String user_id;
    private String jh_channel;
    private String cp_trade_no;
    private String app_role_id;
    private String app_role_name;
    private String server_id;
    private String product_id;
    private String product;
    private String notify_url;
    private String exchange_rate;
    private String body;
    private String access_token;
    private String uid;
    private String pay_type;
    private String order_number;
    private String create_time;
    private String total_fee;

    /**
     * Every field is printed inside single quotes; an unset field shows as 'null', which reads the
     * same as the literal text "null" that fromParam stores for a missing key.
     */
    @Override
    public String toString() {
        return "PayParameter{" +
                "user_id='" + user_id + '\'' +
                ", jh_channel='" + jh_channel + '\'' +
                ", cp_trade_no='" + cp_trade_no + '\'' +
                ", app_role_id='" + app_role_id + '\'' +
                ", app_role_name='" + app_role_name + '\'' +
                ", server_id='" + server_id + '\'' +
                ", product_id='" + product_id + '\'' +
                ", product='" + product + '\'' +
                ", notify_url='" + notify_url + '\'' +
                ", exchange_rate='" + exchange_rate + '\'' +
                ", body='" + body + '\'' +
                ", access_token='" + access_token + '\'' +
                ", uid='" + uid + '\'' +
                ", pay_type='" + pay_type + '\'' +
                ", order_number='" + order_number + '\'' +
                ", create_time='" + create_time + '\'' +
                ", total_fee='" + total_fee + '\'' +
                '}';
    }

    /**
     * Converts each value with String.valueOf, so non-string entries become their text form: an
     * Integer 1001 under product_id becomes "1001". A missing key or a null value becomes the
     * four-character string "null", not a Java null, so a null check cannot tell it apart from a
     * real value. A null map throws NullPointerException on the first get.
     */
    public static PayParameter fromParam(HashMap<String, Object> param){
        PayParameter payParameter = new PayParameter();
        payParameter.setCp_trade_no(String.valueOf(param.get("cp_trade_no")));
        payParameter.setApp_role_id(String.valueOf(param.get("app_role_id")));
        payParameter.setApp_role_name(String.valueOf(param.get("app_role_name")));
        payParameter.setServer_id(String.valueOf(param.get("server_id")));
        payParameter.setProduct_id(String.valueOf(param.get("product_id")));
        payParameter.setProduct(String.valueOf(param.get("product")));
        payParameter.setNotify_url(String.valueOf(param.get("notify_url")));
        payParameter.setExchange_rate(String.valueOf(param.get("exchange_rate")));
        payParameter.setBody(String.valueOf(param.get("body")));
        // uid, pay_type, order_number, create_time and total_fee are not read from the map, so an
        // object built here has them, together with user_id and jh_channel, left as null.
        payParameter.setAccess_token(String.valueOf(param.get("access_token")));
        return payParameter;
    }

    /**
     * Copies the getters of orderInfo without conversion, so any null column stays null here; a
     * null orderInfo throws NullPointerException at the first getter.
     */
    public static PayParameter from(OrderInfo orderInfo){
        PayParameter payParameter = new PayParameter();

        // cp_trade_no is taken from the order number rather than from a separate column, so it
        // always equals the order_number set below: an order numbered A100 yields cp_trade_no A100
        // and order_number A100.
        payParameter.setCp_trade_no(orderInfo.getOrder_number());
        payParameter.setApp_role_id(orderInfo.getApp_role_id());
        payParameter.setApp_role_name(orderInfo.getApp_role_name());
        payParameter.setServer_id(orderInfo.getServer_id());
        payParameter.setProduct_id(orderInfo.getProduct_id());
        payParameter.setProduct(orderInfo.getProduct());
        payParameter.setNotify_url(orderInfo.getNotify_url());
        payParameter.setExchange_rate(orderInfo.getExchange_rate());
        payParameter.setBody(orderInfo.getBody());
        payParameter.setAccess_token(orderInfo.getAccess_token());
        payParameter.setUid(orderInfo.getUid());
        payParameter.setPay_type(orderInfo.getPay_type());
        payParameter.setOrder_number(orderInfo.getOrder_number());
        payParameter.setCreate_time(orderInfo.getCreate_time());
        payParameter.setTotal_fee(orderInfo.getTotal_fee());
        return payParameter;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getJh_channel() {
        return jh_channel;
    }

    public void setJh_channel(String jh_channel) {
        this.jh_channel = jh_channel;
    }

    public String getCp_trade_no() {
        return cp_trade_no;
    }

    public void setCp_trade_no(String cp_trade_no) {
        this.cp_trade_no = cp_trade_no;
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

    public String getServer_id() {
        return server_id;
    }

    public void setServer_id(String server_id) {
        this.server_id = server_id;
    }

    public String getProduct_id() {
        return product_id;
    }

    public void setProduct_id(String product_id) {
        this.product_id = product_id;
    }

    public String getProduct() {
        return product;
    }

    public void setProduct(String product) {
        this.product = product;
    }

    public String getNotify_url() {
        return notify_url;
    }

    public void setNotify_url(String notify_url) {
        this.notify_url = notify_url;
    }

    public String getExchange_rate() {
        return exchange_rate;
    }

    public void setExchange_rate(String exchange_rate) {
        this.exchange_rate = exchange_rate;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public String getAccess_token() {
        return access_token;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getPay_type() {
        return pay_type;
    }

    public void setPay_type(String pay_type) {
        this.pay_type = pay_type;
    }

    public String getOrder_number() {
        return order_number;
    }

    public void setOrder_number(String order_number) {
        this.order_number = order_number;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getTotal_fee() {
        return total_fee;
    }

    public void setTotal_fee(String total_fee) {
        this.total_fee = total_fee;
    }
}
