/*
 * Mutable holder for SDK, client and device details: app key, channel, IP, device type, network,
 * carrier, OS and its version, game and SDK versions, and five device identifiers. Every field is
 * a String that starts null and changes only through its setter. Each setter returns this, so
 * values chain in one expression, e.g. new JHSdkInfo().setAppKey(k).setChannel(c). No setter
 * checks or trims its input, so null or empty values pass straight to whoever reads the getters,
 * such as an SDKInfoCallback that receives the object.
 */
package com.torritor.jh.sdk.core.entity;

/**
 * @Title: JHSdkInfo
 * @Description: JH SDK 信息
 */
public class JHSdkInfo {
    /** 应用标识 */
    private String appKey;
    /** 渠道 */
    private String channel;
    /** IP */
    private String inIp;
    /**设备类型*/
    private String deviceType;
    /**网络模式*/
    private String network;
    /**运营商*/
    private String op;
    /** 系统 */
    private String os;
    /** 操作系统版本 */
    private String osVersion;
    /** 游戏版本号 */
    private String gameVersion;
    /** sdk_version 聚合sdk版本号 */
    private String sdkVersion;
    /** IDFV设备识别码 */
    private String idfv;
    /** 安卓唯一序列号 */
    private String androidId;
    /** IMEI */
    private String imei;
    /** IDFA设备识别码 */
    private String idfa;
    /** OAID唯一标识 */
    private String oaid;

    public String getAppKey() {
        return appKey;
    }

    /**
     * Returns this rather than void so calls can chain; if a chain sets the same field twice, the
     * last call wins.
     */
    public JHSdkInfo setAppKey(String appKey) {
        this.appKey = appKey;
        return this;
    }

    public String getChannel() {
        return channel;
    }

    public JHSdkInfo setChannel(String channel) {
        this.channel = channel;
        return this;
    }

    public String getInIp() {
        return inIp;
    }

    /**
     * Stores the IP text exactly as given; no format check is made, so an empty or malformed
     * string is kept.
     */
    public JHSdkInfo setInIp(String inIp) {
        this.inIp = inIp;
        return this;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public JHSdkInfo setDeviceType(String deviceType) {
        this.deviceType = deviceType;
        return this;
    }

    public String getNetwork() {
        return network;
    }

    public JHSdkInfo setNetwork(String network) {
        this.network = network;
        return this;
    }

    public String getOp() {
        return op;
    }

    public JHSdkInfo setOp(String op) {
        this.op = op;
        return this;
    }

    public String getOs() {
        return os;
    }

    /**
     * os and osVersion are separate fields, and setting one leaves the other untouched, so readers
     * must not assume both were filled together.
     */
    public JHSdkInfo setOs(String os) {
        this.os = os;
        return this;
    }

    public String getOsVersion() {
        return osVersion;
    }

    public JHSdkInfo setOsVersion(String osVersion) {
        this.osVersion = osVersion;
        return this;
    }

    public String getGameVersion() {
        return gameVersion;
    }

    /**
     * gameVersion and sdkVersion are plain strings, so any version comparison or ordering is left
     * to the caller.
     */
    public JHSdkInfo setGameVersion(String gameVersion) {
        this.gameVersion = gameVersion;
        return this;
    }

    public String getSdkVersion() {
        return sdkVersion;
    }

    public JHSdkInfo setSdkVersion(String sdkVersion) {
        this.sdkVersion = sdkVersion;
        return this;
    }

    public String getIdfv() {
        return idfv;
    }

    /**
     * The identifier fields idfv, androidId, imei, idfa and oaid are independent and any of them
     * stays null if never set, so readers must handle null for each.
     */
    public JHSdkInfo setIdfv(String idfv) {
        this.idfv = idfv;
        return this;
    }

    public String getAndroidId() {
        return androidId;
    }

    public JHSdkInfo setAndroidId(String androidId) {
        this.androidId = androidId;
        return this;
    }

    public String getImei() {
        return imei;
    }

    public JHSdkInfo setImei(String imei) {
        this.imei = imei;
        return this;
    }

    public String getIdfa() {
        return idfa;
    }

    public JHSdkInfo setIdfa(String idfa) {
        this.idfa = idfa;
        return this;
    }

    public String getOaid() {
        return oaid;
    }

    public JHSdkInfo setOaid(String oaid) {
        this.oaid = oaid;
        return this;
    }
}
