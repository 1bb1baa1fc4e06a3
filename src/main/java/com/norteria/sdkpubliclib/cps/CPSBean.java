package com.norteria.sdkpubliclib.cps;

/**
 * What the application hands a CPS SDK at start: the channel.
 */
public class CPSBean {
    private String channelId;

    public String getChannelId() {
        return channelId;
    }

    public CPSBean setChannelId(String channelId) {
        this.channelId = channelId;
        return this;
    }
}
