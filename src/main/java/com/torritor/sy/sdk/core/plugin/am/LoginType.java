package com.torritor.sy.sdk.core.plugin.am;

/**
 * Why a market sign-in is asked for.
 */
public enum LoginType {
    LOGIN, SWITCH_ACCOUNT
}
