/*
 * Holds the user id, imei and jh_channel strings of a login; each field is null until its setter
 * runs, and the setters store any value, null included, without checks.
 */
package com.norteria.sdkpubliclib.cps;

public class LoginParameter {
    private  String userId;

    public String getJh_channel() {
        return jh_channel;
    }

    public void setJh_channel(String jh_channel) {
        this.jh_channel = jh_channel;
    }

    private  String imei;
    private String jh_channel;

    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
