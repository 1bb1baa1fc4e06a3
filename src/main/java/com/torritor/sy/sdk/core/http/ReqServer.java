package com.torritor.sy.sdk.core.http;

/**
 * The SY hosts, named as the keys of BuildConfig.HOST_CONFIG.
 */
public enum ReqServer {
    SY_SERVER, WEB_SERVER, LOG_SERVER, AD_SERVER
}
