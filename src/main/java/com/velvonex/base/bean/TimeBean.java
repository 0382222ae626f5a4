package com.velvonex.base.bean;

import com.google.gson.annotations.SerializedName;

/**
 * Sent under the "time" key of every signed request.
 */
public class TimeBean {

    @SerializedName("request_time")
    private String requestTime;

    public String getRequestTime() {
        return requestTime;
    }

    public void setRequestTime(String requestTime) {
        this.requestTime = requestTime;
    }
}
