package com.velvonex.common.utils;

import android.app.Activity;

import com.velvonex.base.utils.Log;

/**
 * Static heartbeat loop shared by all callers; start keeps at most one thread running.
 */
public class GameTimeHeartbeatHandler {

  private static MyThread myThread;

  private static Activity mActivity;
  private static String mUserId;
  private static int mSpan;

  public static boolean stop = false;

  public static void start(Activity activity,String userId,int span){
    //启动循环心跳包之后，如果有正在运行着的就先给停掉，再去启动
    if(myThread != null && myThread.isAlive()){
      Log.d("GameTimeHeartbeatHandler myThread.interrupt.....");
      // The interrupt breaks the old thread out of its sleep, and it exits. stop is reset just
      // below, so the flag cannot be what ends it.
      myThread.interrupt();
      myThread = null;
    }

    stop = false;
    mActivity = activity;
    mUserId = userId;
    mSpan = span;
    myThread = new MyThread();
    myThread.start();
  }

  public static void stop(){
    stop = true;
    if(myThread != null){
      myThread.interrupt();
      myThread = null;
    }
  }

  //循环心跳包
  private static class MyThread extends Thread{
    @Override
    public void run() {
      while (!stop){
        Log.d("GameTimeHeartbeatHandler 循环心跳包....");
        GameTimeHeartbeatTask task = new GameTimeHeartbeatTask(mActivity,mUserId,mSpan);
        task.execute();
        try {
          // The span is in minutes, so a span of 5 sleeps 300000 ms. A report goes out immediately
          // on start, then once per span.
          Thread.sleep(mSpan * 60 * 1000);
        } catch (InterruptedException e) {
          e.printStackTrace();
          // An interrupt always ends the loop.
          break;
        }
      }
    }
  }

}
