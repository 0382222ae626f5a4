package com.velvonex.base.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Common envelope of every server response: ret 1 means success, msg is the text to show.
 */
public class BaseBean implements Serializable {

    @SerializedName("ret")
    private int ret;
    @SerializedName("msg")
    private String msg;

    public int getRet() {
        return ret;
    }

    public void setRet(int ret) {
        this.ret = ret;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
