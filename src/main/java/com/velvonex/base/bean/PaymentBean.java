package com.velvonex.base.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Sent under the "payment" key of order requests.
 */
public class PaymentBean implements Serializable {

    @SerializedName("pay_type")
    private String payType;

    public String getPayType() {
        return payType;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }
}
