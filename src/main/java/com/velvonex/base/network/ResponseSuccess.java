package com.velvonex.base.network;

import org.json.JSONObject;

/**
 * A 2xx answer whose body is a JSON object ({ret, msg, content}).
 */
public class ResponseSuccess {
    private int mStatusCode;
    private JSONObject mResponseContent;

    public ResponseSuccess(int statusCode, JSONObject responseContent) {
        mStatusCode = statusCode;
        mResponseContent = responseContent;
    }

    public JSONObject getResponseContent() {
        return mResponseContent;
    }

    public int getStatusCode() {
        return mStatusCode;
    }
}
