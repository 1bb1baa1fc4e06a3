/*
 * Receives loaded SDK info with a success flag and message through loadMsg.
 */
package com.torritor.jh.sdk.core.listener;

import com.torritor.jh.sdk.core.entity.JHSdkInfo;

/**
 * SDK信息回调
 */
public interface SDKInfoCallback {

    void loadMsg(boolean success, JHSdkInfo sdkInfo, String message);
}
