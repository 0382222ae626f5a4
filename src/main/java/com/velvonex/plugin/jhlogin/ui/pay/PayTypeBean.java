/*
 * Gson target for the pay-type list: each entry pairs a pay_type code with a display pay_name.
 * Entries implement Serializable because the OrderBean that holds this bean is Serializable.
 */
package com.velvonex.plugin.jhlogin.ui.pay;

import com.google.gson.annotations.SerializedName;
import com.velvonex.base.bean.BaseBean;

import java.io.Serializable;
import java.util.List;

/**
 * /payTypeList 的返回。Java 端不读取内容，随 OrderBean 原样交给 H5 收银台。
 */
public class PayTypeBean extends BaseBean {

    @SerializedName("content")
    private List<ContentEntity> content;

    public static class ContentEntity implements Serializable {

        @SerializedName("pay_type")
        private String payType;
        @SerializedName("pay_name")
        private String payName;
    }
}
