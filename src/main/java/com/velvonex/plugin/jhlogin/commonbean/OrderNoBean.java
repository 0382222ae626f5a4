/*
 * Gson response model whose order number sits one level down, under content, so getContent()
 * returns null when the response lacks that object.
 */
package com.velvonex.plugin.jhlogin.commonbean;

import com.google.gson.annotations.SerializedName;
import com.velvonex.base.bean.BaseBean;

/**
 * /sdkOrder 的返回：content.velvonex_order_no
 */
public class OrderNoBean extends BaseBean {

    @SerializedName("content")
    private ContentEntity content;

    public ContentEntity getContent() {
        return content;
    }

    public static class ContentEntity {

        @SerializedName("velvonex_order_no")
        private String velvonexOrderNo;

        public String getVelvonexOrderNo() {
            return velvonexOrderNo;
        }
    }
}
