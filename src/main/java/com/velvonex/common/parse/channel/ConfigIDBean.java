package com.velvonex.common.parse.channel;

import com.google.gson.annotations.SerializedName;

/**
 * Gson model of the channel config file (assets/velvonex_channel.json).
 */
public class ConfigIDBean {

    /**
     * Full name of the Channel subclass ChannelManager instantiates.
     */
    @SerializedName("channel_class")
    private String channelClass;

    /**
     * Pay rate handed to the pay screen as a string.
     */
    @SerializedName("rate")
    private String rate;

    public String getChannelClass() {
        return channelClass;
    }

    public void setChannelClass(String channelClass) {
        this.channelClass = channelClass;
    }

    public String getRate() {
        return rate;
    }

    public void setRate(String rate) {
        this.rate = rate;
    }
}
