/*
 * Gson models for the red-packet info reply, nested as content with activity, role and red-packet
 * parts. Numeric fields such as status and activity_id default to 0 when the key is missing.
 * Counts, days and amounts arrive as strings and are not parsed here. ActivityInfo is also
 * serialized in requests, where only activityId is set and the other fields stay null or 0.
 */
package com.velvonex.plugin.jhlogin.ui.floatwindow.redpacket;

import com.google.gson.annotations.SerializedName;
import com.velvonex.base.bean.BaseBean;

import java.util.List;

/**
 * //redPacket/getInfo 的返回：活动信息、角色信息和红包余额。ActivityInfo 也用作请求里的 activity
 * （只设 activity_id）。
 */
public class RedPacketInfoBean extends BaseBean {
    @SerializedName("content")
    private Content content;

    public Content getContent() {
        return content;
    }

    public static class Content {
        @SerializedName("activity_info")
        private ActivityInfo activityInfo;
        /**
         * Role details come as a plain list of strings, not as objects.
         */
        @SerializedName("role_info")
        private List<String> roleInfo;
        @SerializedName("red_packet_info")
        private RedPacketInfo redPacketInfo;

        public ActivityInfo getActivityInfo() {
            return activityInfo;
        }

        public List<String> getRoleInfo() {
            return roleInfo;
        }

        public RedPacketInfo getRedPacketInfo() {
            return redPacketInfo;
        }

        /**
         * status: 0 活动结束, 1 可参与, 2 已参与。
         */
        public static class ActivityInfo {
            @SerializedName("activity_id")
            private int activityId;
            @SerializedName("name")
            private String name;
            @SerializedName("description")
            private String description;
            @SerializedName("reward_condition")
            private String rewardCondition;
            /**
             * Kept as a string exactly as sent, so any arithmetic needs parsing first.
             */
            @SerializedName("remaining_days")
            private String remainingDays;
            /**
             * List of packet names, null when the key is absent.
             */
            @SerializedName("packet_name")
            private List<String> packetName;
            @SerializedName("total_prize")
            private String totalPrize;
            @SerializedName("status")
            private int status;

            public int getActivityId() {
                return activityId;
            }

            /**
             * The only setter here. It fills the id when this class is reused as the outgoing
             * activity parameter.
             */
            public void setActivityId(int activityId) {
                this.activityId = activityId;
            }

            public String getName() {
                return name;
            }

            public String getDescription() {
                return description;
            }

            public String getRewardCondition() {
                return rewardCondition;
            }

            public String getRemainingDays() {
                return remainingDays;
            }

            public List<String> getPacketName() {
                return packetName;
            }

            public String getTotalPrize() {
                return totalPrize;
            }

            /**
             * A missing status parses as 0, which the documented codes read as ended.
             */
            public int getStatus() {
                return status;
            }
        }

        /**
         * status: 1 可提现, 2 不可提现。
         */
        public static class RedPacketInfo {
            /**
             * Balance stays a string, so formatting or comparing it is left to the caller.
             */
            @SerializedName("balance")
            private String balance;
            @SerializedName("status")
            private int status;

            public String getBalance() {
                return balance;
            }

            public int getStatus() {
                return status;
            }
        }
    }
}
