package com.velvonex.base.network;

/**
 * A failed request: statusCode is the HTTP status, or -1 when no usable answer came back.
 */
public class ResponseFailure {
    private int mStatusCode;
    private String mMessage;

    public ResponseFailure(int statusCode, String message) {
        mStatusCode = statusCode;
        mMessage = message;
    }

    public int getStatusCode() {
        return mStatusCode;
    }

    public String getMessage() {
        return mMessage;
    }
}
