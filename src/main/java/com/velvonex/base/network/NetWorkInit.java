package com.velvonex.base.network;

import android.content.Context;

/**
 * Holds the application Context that RequestContent signs with. Until onInit runs, requests go
 * out unsigned.
 */
public class NetWorkInit {
    private static volatile NetWorkInit mNetWorkInit = null;
    private Context mContext;

    private NetWorkInit() {
    }

    public static NetWorkInit getInstance() {
        if (mNetWorkInit == null) {
            synchronized (NetWorkInit.class) {
                if (mNetWorkInit == null) {
                    mNetWorkInit = new NetWorkInit();
                }
            }
        }
        return mNetWorkInit;
    }

    public void onInit(Context context) {
        mContext = context.getApplicationContext();
    }

    public Context getmContext() {
        return mContext;
    }
}
