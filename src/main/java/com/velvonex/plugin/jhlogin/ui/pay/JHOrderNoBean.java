/*
 * Wraps the platform order number under velvonex_order_no; it has only a setter, so the value
 * leaves this class only when the object is serialized.
 */
package com.velvonex.plugin.jhlogin.ui.pay;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 请求参数 velvonex_order：下单返回的平台订单号
 */
public class JHOrderNoBean implements Serializable {

    @SerializedName("velvonex_order_no")
    private String velvonexOrderNo;

    public void setVelvonexOrderNo(String velvonexOrderNo) {
        this.velvonexOrderNo = velvonexOrderNo;
    }
}
