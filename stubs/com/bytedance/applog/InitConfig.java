/*
 * Stand-in for the Toutiao log SDK's InitConfig (not served by a registry): app id and channel,
 * which nothing here reads.
 */
package com.bytedance.applog;

public class InitConfig {
    public InitConfig(String aid, String channel) {
    }
}
