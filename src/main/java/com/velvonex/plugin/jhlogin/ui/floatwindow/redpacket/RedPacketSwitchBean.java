/*
 * Gson model for the red-packet switch reply. A missing switch key parses as 0, which does not
 * match the open value of 1.
 */
package com.velvonex.plugin.jhlogin.ui.floatwindow.redpacket;

import com.google.gson.annotations.SerializedName;
import com.velvonex.base.bean.BaseBean;

/**
 * //redPacket/getSwitch 的返回：content.red_packet_switch 为 1 时红包活动开启。
 */
public class RedPacketSwitchBean extends BaseBean {
    @SerializedName("content")
    private Content content;

    public Content getContent() {
        return content;
    }

    public static class Content {
        @SerializedName("red_packet_switch")
        private int redPacketSwitch;

        public int getRedPacketSwitch() {
            return redPacketSwitch;
        }
    }
}
