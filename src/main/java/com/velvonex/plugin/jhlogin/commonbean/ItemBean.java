/*
 * Gson model for the item-list response: a content list whose entries each hold string lists for
 * the float menu.
 */
package com.velvonex.plugin.jhlogin.commonbean;

import com.google.gson.annotations.SerializedName;
import com.velvonex.base.bean.BaseBean;

import java.util.List;

/**
 * /getItems 的返回：悬浮窗可显示的功能项
 */
public class ItemBean extends BaseBean {

    @SerializedName("content")
    private List<ContentEntity> content;

    public List<ContentEntity> getContent() {
        return content;
    }

    /**
     * Each entry maps the personal, customer_service and benefits keys; a key missing from the
     * JSON leaves its getter returning null.
     */
    public static class ContentEntity {

        @SerializedName("personal")
        private List<String> personal;
        @SerializedName("customer_service")
        private List<String> customerService;
        @SerializedName("benefits")
        private List<String> benefits;

        public List<String> getPersonal() {
            return personal;
        }

        public List<String> getCustomerService() {
            return customerService;
        }

        public List<String> getBenefits() {
            return benefits;
        }
    }
}
