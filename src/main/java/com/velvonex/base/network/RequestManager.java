/*
 * Lazily created singleton that owns one Dispatcher and queues each request on it.
 */
package com.velvonex.base.network;

/**
 * Public entry to the one shared Dispatcher: HttpRequest hands each request here.
 */
public class RequestManager {
    private static volatile RequestManager mRequestManager = null;
    private final Dispatcher mDispatcher = new Dispatcher();

    private RequestManager() {
    }

    public static RequestManager getInstance() {
        if (mRequestManager == null) {
            synchronized (RequestManager.class) {
                if (mRequestManager == null) {
                    mRequestManager = new RequestManager();
                }
            }
        }
        return mRequestManager;
    }

    public void submit(RequestContent requestContent, CallBack callBack) {
        // The task gets this same Dispatcher so it can report its own end to it.
        mDispatcher.enqueue(new RequestTask(mDispatcher, requestContent, callBack));
    }
}
