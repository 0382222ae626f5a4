/*
 * Adds a content object to the shared ret/msg fields; Gson fills it from the response with three
 * contact strings: qq, phone and email.
 */
package com.velvonex.plugin.appease.ui.forget;

import com.google.gson.annotations.SerializedName;
import com.velvonex.base.bean.BaseBean;

/**
 * Gson model of the getCustomerService response.
 */
public class ContactCustomerBean extends BaseBean {

    /**
     * Null when the response has no "content" object, so check getContent for null before reading
     * its fields.
     */
    @SerializedName("content")
    private ContentEntity content;

    public ContentEntity getContent() {
        return content;
    }

    public void setContent(ContentEntity content) {
        this.content = content;
    }

    /**
     * Each field stays null when its key is absent; all values are kept as text, phone included.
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

        public void setQq(String qq) {
            this.qq = qq;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public String getEmail() {
            return email;
        }

        public void setEmail(String email) {
            this.email = email;
        }
    }
}
