/*
 * Carries a game role's identity, server and progress values as strings, and is passed to CPS
 * callbacks such as beginGame and roleCreateEvent. create fills fourteen fields from a string map
 * whose keys differ from the field names, and leaves jh_channel for its setter. Some fields are
 * public and some private, but every field also has a getter and setter that read and write that
 * same field.
 */
package com.norteria.sdkpubliclib.cps;

import java.util.HashMap;

public class RoleParameter {
    /**
     * money starts as "0", but create always calls setMoney with the map value, so a map without
     * "money" leaves it null rather than "0".
     */
    public String money = "0";
    public String level;
    private String turn_level;
    private String vip_level;
    private String user_id;
    private String jh_channel;
    public String guild;
    private String serverCreatedTime;
    public String uID;
    public String roleid;
    public String rolename;
    public String servername;
    public String serverid;
    public String accessToken;
    public String appkey;

    /**
     * Map keys are snake_case while fields use other spellings, for example "role_id" goes to
     * roleid and "uid" to uID. The server creation time is read from "Server_created_at" with a
     * capital S, so a lowercase key is not found. Each missing key yields null from HashMap.get,
     * and a null map throws NullPointerException.
     */
    public static RoleParameter create(HashMap<String, String> maps) {
        RoleParameter roleParameter = new RoleParameter();

        roleParameter.setuID(maps.get("uid"));
        // user_id and uid are distinct keys stored in distinct fields, user_id and uID.
        roleParameter.setUser_id(maps.get("user_id"));
        roleParameter.setAppkey(maps.get("appkey"));
        roleParameter.setRoleid(maps.get("role_id"));
        roleParameter.setRolename(maps.get("role_name"));
        roleParameter.setServerid(maps.get("server_id"));
        roleParameter.setServername(maps.get("server_name"));
        roleParameter.setLevel(maps.get("level"));
        roleParameter.setGuild(maps.get("guild"));
        roleParameter.setMoney(maps.get("money"));
        roleParameter.setAccessToken(maps.get("access_token"));
        roleParameter.setVip_level(maps.get("vip_level"));
        roleParameter.setServerCreatedTime(maps.get("Server_created_at"));
        roleParameter.setTurn_level(maps.get("turn_level"));
        return roleParameter;
    }

    public String getGuild() {
        return guild;
    }

    public void setGuild(String guild) {
        this.guild = guild;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getuID() {
        return uID;
    }

    public void setuID(String uID) {
        this.uID = uID;
    }

    public String getRoleid() {
        return roleid;
    }

    public void setRoleid(String roleid) {
        this.roleid = roleid;
    }

    public String getRolename() {
        return rolename;
    }

    public void setRolename(String rolename) {
        this.rolename = rolename;
    }

    public String getServername() {
        return servername;
    }

    public void setServername(String servername) {
        this.servername = servername;
    }

    public String getServerid() {
        return serverid;
    }

    public void setServerid(String serverid) {
        this.serverid = serverid;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getTurn_level() {
        return turn_level;
    }

    public void setTurn_level(String turn_level) {
        this.turn_level = turn_level;
    }

    public String getVip_level() {
        return vip_level;
    }

    public void setVip_level(String vip_level) {
        this.vip_level = vip_level;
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

    public String getServerCreatedTime() {
        return serverCreatedTime;
    }

    public void setServerCreatedTime(String serverCreatedTime) {
        this.serverCreatedTime = serverCreatedTime;
    }

    public String getAppkey() {
        return appkey;
    }

    public void setAppkey(String appkey) {
        this.appkey = appkey;
    }
}
