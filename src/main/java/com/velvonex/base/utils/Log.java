package com.velvonex.base.utils;

/**
 * SDK log under the tag "JHLOG". d() prints only while debug is on; e() always prints.
 */
public class Log {
    private static final String TAG = "JHLOG";
    private static boolean mIsDebug = false;

    public static void setDebug(boolean isDebug) {
        mIsDebug = isDebug;
    }

    public static void d(String msg) {
        d(TAG, msg);
    }

    public static void d(String tag, String msg) {
        if (mIsDebug) {
            android.util.Log.d(tag, String.valueOf(msg));
        }
    }

    public static void e(String msg) {
        android.util.Log.e(TAG, String.valueOf(msg));
    }
}
