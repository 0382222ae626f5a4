/*
 * Gson target for a JSON message from the H5 checkout; it is read-only on the Java side, and Gson
 * fills both fields by reflection, so it needs no setters.
 */
package com.velvonex.plugin.jhlogin.ui.pay;

import com.google.gson.annotations.SerializedName;

/**
 * H5 收银台通过 android.jhGetObject(json) 传来的消息
 */
public class JHGetBean {

    @SerializedName("jh_get")
    private String jhGet;
    @SerializedName("trans_status")
    private String transStatus;

    public String getJhGet() {
        return jhGet;
    }

    public String getTransStatus() {
        return transStatus;
    }
}
