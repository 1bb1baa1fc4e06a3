/*
 * Device and app facts for the game, built by getSDkInfo in one chain of setters that each return
 * this. That chain fills the app key, channel, SDK version, the fixed os "android", OS version,
 * device model, game version, IMEI, IP, network and Android ID. The OAID is added later, in the
 * OAID callback, on the same object. idfv and idfa have getters but no setters, so on that path
 * they stay null.
 */
package com.torritor.sy.sdk.core.entity;

/**
 * Device and app info of the SY SDK.
 */
public class SdkInfo {
    private String appKey;
    private String channel;
    private String inIp;
    private String deviceType;
    private String network;
    private String os;
    private String osVersion;
    /**
     * Taken from the package's versionName; it stays null when the package lookup fails.
     */
    private String gameVersion;
    private String sdkVersion;
    private String idfv;
    private String androidId;
    private String imei;
    private String idfa;
    /**
     * Set last, from the asynchronous device-id answer, just before the info is handed to the
     * game.
     */
    private String oaid;

    public String getAppKey() {
        return appKey;
    }

    public SdkInfo setAppKey(String appKey) {
        this.appKey = appKey;
        return this;
    }

    public String getChannel() {
        return channel;
    }

    public SdkInfo setChannel(String channel) {
        this.channel = channel;
        return this;
    }

    public String getInIp() {
        return inIp;
    }

    public SdkInfo setInIp(String inIp) {
        this.inIp = inIp;
        return this;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public SdkInfo setDeviceType(String deviceType) {
        this.deviceType = deviceType;
        return this;
    }

    public String getNetwork() {
        return network;
    }

    public SdkInfo setNetwork(String network) {
        this.network = network;
        return this;
    }

    public String getOs() {
        return os;
    }

    public SdkInfo setOs(String os) {
        this.os = os;
        return this;
    }

    public String getOsVersion() {
        return osVersion;
    }

    public SdkInfo setOsVersion(String osVersion) {
        this.osVersion = osVersion;
        return this;
    }

    public String getGameVersion() {
        return gameVersion;
    }

    public SdkInfo setGameVersion(String gameVersion) {
        this.gameVersion = gameVersion;
        return this;
    }

    public String getSdkVersion() {
        return sdkVersion;
    }

    public SdkInfo setSdkVersion(String sdkVersion) {
        this.sdkVersion = sdkVersion;
        return this;
    }

    public String getIdfv() {
        return idfv;
    }

    public String getAndroidId() {
        return androidId;
    }

    public SdkInfo setAndroidId(String androidId) {
        this.androidId = androidId;
        return this;
    }

    public String getImei() {
        return imei;
    }

    public SdkInfo setImei(String imei) {
        this.imei = imei;
        return this;
    }

    public String getIdfa() {
        return idfa;
    }

    public String getOaid() {
        return oaid;
    }

    public SdkInfo setOaid(String oaid) {
        this.oaid = oaid;
        return this;
    }
}
