/*
 * Gson maps the two strings to the JSON keys channel_id and channel_version, so the Java field
 * names can change without changing what the server receives.
 */
package com.velvonex.base.bean;

import com.google.gson.annotations.SerializedName;

/**
 * Sent under the "channel" key of every signed request.
 */
public class ChannelBean {

    @SerializedName("channel_id")
    private String channelId;
    @SerializedName("channel_version")
    private String channelVersion;

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public String getChannelVersion() {
        return channelVersion;
    }

    public void setChannelVersion(String channelVersion) {
        this.channelVersion = channelVersion;
    }
}
