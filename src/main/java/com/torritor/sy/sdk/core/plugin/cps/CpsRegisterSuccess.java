package com.torritor.sy.sdk.core.plugin.cps;

/**
 * A new user was registered at login.
 */
public class CpsRegisterSuccess {
}
