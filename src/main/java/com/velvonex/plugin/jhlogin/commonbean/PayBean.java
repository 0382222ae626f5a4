/*
 * Gson response model in which the payment URL sits two levels deep, under content and then
 * pay_params, so a caller must check each level for null before reading it.
 */
package com.velvonex.plugin.jhlogin.commonbean;

import com.google.gson.annotations.SerializedName;
import com.velvonex.base.bean.BaseBean;

/**
 * /paymentOrder 的返回：content.pay_params.pay_url
 */
public class PayBean extends BaseBean {

    @SerializedName("content")
    private ContentEntity content;

    public ContentEntity getContent() {
        return content;
    }

    public static class ContentEntity {

        @SerializedName("pay_params")
        private PayParamsEntity payParams;

        public PayParamsEntity getPayParams() {
            return payParams;
        }

        /**
         * Innermost object; only pay_url is mapped, and Gson ignores any other keys inside
         * pay_params.
         */
        public static class PayParamsEntity {

            @SerializedName("pay_url")
            private String payUrl;

            public String getPayUrl() {
                return payUrl;
            }
        }
    }
}
