package com.velvonex.base.bean;

import com.google.gson.annotations.SerializedName;

/**
 * Sent under the "ad" key of every signed request.
 */
public class ADBean {

    @SerializedName("ad_id")
    private String adId;

    public String getAdId() {
        return adId;
    }

    public void setAdId(String adId) {
        this.adId = adId;
    }
}
