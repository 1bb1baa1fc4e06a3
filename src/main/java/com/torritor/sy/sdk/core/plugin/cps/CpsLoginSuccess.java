package com.torritor.sy.sdk.core.plugin.cps;

/**
 * A user logged in.
 */
public class CpsLoginSuccess {
}
