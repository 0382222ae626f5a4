/*
 * Gson mapping for the red-packet record reply. The JSON "content" array becomes a list of Content
 * entries, and RedPacketView passes that list to RedPacketRecordAdapter to fill the record
 * ListView.
 */
package com.velvonex.plugin.jhlogin.ui.floatwindow.redpacket;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RedPacketRecordBean {

    /**
     * Stays null when the reply has no "content" key, because Gson only sets fields whose keys are
     * present.
     */
    @SerializedName("content")
    private List<Content> content;

    public List<Content> getContent() {
        return content;
    }

    public void setContent(List<Content> content) {
        this.content = content;
    }

    /**
     * One record entry. The JSON keys desc, prize, status and level map to the renamed fields
     * below, and missing numeric keys leave status and level at 0.
     */
    public static  class Content{
        @SerializedName("desc")
        private String rewardDesc;
        @SerializedName("prize")
        private String rewardPrize;
        @SerializedName("status")
        private int status;
         @SerializedName("level")
        private int rewardLevel;

        public String getRewardDesc() {
            return rewardDesc;
        }

        public void setRewardDesc(String rewardDesc) {
            this.rewardDesc = rewardDesc;
        }

        public String getRewardPrize() {
            return rewardPrize;
        }

        public void setRewardPrize(String rewardPrize) {
            this.rewardPrize = rewardPrize;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public int getRewardLevel() {
            return rewardLevel;
        }

        public void setRewardLevel(int rewardLevel) {
            this.rewardLevel = rewardLevel;
        }
    }
}
