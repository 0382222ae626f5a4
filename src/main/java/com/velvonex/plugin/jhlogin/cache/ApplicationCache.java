/*
 * Keeps one process-wide Context in a static field; getApplication returns null until init has
 * run.
 */
package com.velvonex.plugin.jhlogin.cache;

import android.content.Context;

public class ApplicationCache {
    public static Context mAppContext;
    private static volatile ApplicationCache mApplicationCache;

    private ApplicationCache(Context appContext) {
        this.mAppContext = appContext;
    }

    public static Context getApplication() {
        return mAppContext;
    }

    /**
     * Only the first call, guarded by double-checked locking on the volatile instance, stores its
     * Context; later arguments are ignored.
     */
    public static ApplicationCache init(Context cxt) {
        if (mApplicationCache == null) {
            synchronized (ApplicationCache.class) {
                if (mApplicationCache == null) {
                    mApplicationCache = new ApplicationCache(cxt);
                }
            }
        }
        return mApplicationCache;
    }
}
