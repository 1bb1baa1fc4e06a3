/*
 * Plain holder for a user's id, name, channel and IMEI strings, set and read through getters and
 * setters.
 */
package com.norteria.sdkpubliclib;

public class UserParameter {
    private String userId;
    private String jh_channel;
    private String imei;
    private String userName;

    @Override
    public String toString() {
        // Fields never set print as 'null' between the quotes, e.g. userId='null', since string
        // concatenation renders a null reference as the text null.
        return "UserParameter{" +
                "userId='" + userId + '\'' +
                ", jh_channel='" + jh_channel + '\'' +
                ", imei='" + imei + '\'' +
                ", userName='" + userName + '\'' +
                '}';
    }



    public String getImei() {
        return imei;
    }

    public String getJh_channel() {
        return jh_channel;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public void setJh_channel(String jh_channel) {
        this.jh_channel = jh_channel;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
