/*
 * Limits how many RequestTask objects run at once. enqueue starts a task while fewer than
 * maxRequests are running and otherwise parks it in readyAsyncCalls. finished removes a task and
 * lets promoteCalls start waiting ones. Both deques are only touched while holding this object's
 * monitor.
 */
package com.velvonex.base.network;

import android.util.Log;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.Iterator;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class Dispatcher {
    private final Deque<RequestTask> readyAsyncCalls = new ArrayDeque<>();
    private final Deque<RequestTask> runningAsyncCalls = new ArrayDeque<>();
    /**
     * A cached thread pool creates threads with no fixed limit, so this cap of 64 is what bounds
     * the tasks started through enqueue.
     */
    private int maxRequests = 64;
    private final ExecutorService executorService;
    private static final String TAG = "JHLOG-Dispatcher";

    public Dispatcher() {
        executorService = Executors.newCachedThreadPool();
    }

    synchronized void enqueue(RequestTask requestTask) {
        if (runningAsyncCalls.size() < maxRequests) {
            runningAsyncCalls.add(requestTask);
            //多线程
            requestTask.executeOnExecutor(executorService);
        } else {
            //预备区
            Log.d(TAG, "请求数目已经达到最大值，存入预备队列");
            readyAsyncCalls.add(requestTask);
        }
    }

    /**
     * Must run with the monitor held; finished is its only caller. Example: with 64 tasks running
     * and one finishing, the count drops to 63, the oldest waiting task is moved and started, the
     * count is back to 64, and the loop returns.
     */
    private void promoteCalls() {
        if (runningAsyncCalls.size() >= maxRequests) return; // Already running max capacity.
        if (readyAsyncCalls.isEmpty()) return; // No ready calls to promote.

        for (Iterator<RequestTask> i = this.readyAsyncCalls.iterator(); i.hasNext();) {
            RequestTask call = i.next();

            if (!readyAsyncCalls.remove(call))
                throw new AssertionError("Call wasn't in-flight!");
            runningAsyncCalls.add(call);
            Log.d(TAG, "requestTask从等待队列被调起：" + call);
            //单线程
            call.execute();

            if (runningAsyncCalls.size() >= maxRequests) {
                return; // Reached max capacity.
            }
        }
    }


    void finished(RequestTask call) {
        synchronized (this) {
            // Throws AssertionError if the task is not in the running deque, so finished must be
            // called exactly once for each started task.
            if (!runningAsyncCalls.remove(call))
                throw new AssertionError("Call wasn't in-flight!");
            promoteCalls();
        }
    }
}
