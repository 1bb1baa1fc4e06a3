/*
 * Stand-in for the Toutiao log SDK's InitConfig (not served by a registry): app id and channel.
 */
package com.bytedance.applog;

public class InitConfig {
    private final String aid;
    private final String channel;

    public InitConfig(String aid, String channel) {
        this.aid = aid;
        this.channel = channel;
    }

    public String getAid() {
        return aid;
    }
}
