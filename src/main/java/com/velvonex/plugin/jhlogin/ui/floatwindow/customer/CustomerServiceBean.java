/*
 * Gson model for the customer-service reply. It extends BaseBean, so the same parsed object also
 * answers getRet and getMsg besides holding content.
 */
package com.velvonex.plugin.jhlogin.ui.floatwindow.customer;

import com.google.gson.annotations.SerializedName;
import com.velvonex.base.bean.BaseBean;

/**
 * /getCustomerService 的返回：content 里是 QQ、电话和邮箱。
 */
public class CustomerServiceBean extends BaseBean {
    @SerializedName("content")
    private ContentEntity content;

    public ContentEntity getContent() {
        return content;
    }

    /**
     * Plain holder filled by Gson. Any of the three contacts is null when the server leaves that
     * key out.
     */
    public static class ContentEntity {
        @SerializedName("qq")
        private String qq;
        @SerializedName("phone")
        private String phone;
        @SerializedName("email")
        private String email;

        public String getQq() {
            return qq;
        }

        public String getPhone() {
            return phone;
        }

        public String getEmail() {
            return email;
        }
    }
}
