/*
 * Runs a background thread that repeatedly launches a GameTimeHeartbeatTask and then sleeps for
 * span minutes. Static state tracks a single loop at a time. start replaces any running loop, and
 * stop sets the shared stopped flag, which the task also reads before it shows its exit dialog.
 */
package com.velvonex.common.utils;

import android.app.Activity;

import com.velvonex.base.utils.Log;

public class GameTimeHeartbeatHandler {

  private static HeartbeatThread mHeartbeatThread;

  private static Activity mActivity;
  private static String mUserId;
  private static int mSpan;

  /**
   * The loop reads it on each pass, and GameTimeHeartbeatTask reads it too. stop sets it and start
   * clears it.
   */
  public static boolean stopped = false;

  public static void start(Activity activity,String userId,int span){
    //启动循环心跳包之后，如果有正在运行着的就先给停掉，再去启动
    if(mHeartbeatThread != null && mHeartbeatThread.isAlive()){
      Log.d("GameTimeHeartbeatHandler mHeartbeatThread.interrupt.....");
      // The interrupt breaks the old thread out of its sleep, and it exits. stopped is reset just
      // below, so the flag cannot be what ends it.
      mHeartbeatThread.interrupt();
      mHeartbeatThread = null;
    }

    stopped = false;
    mActivity = activity;
    mUserId = userId;
    mSpan = span;
    mHeartbeatThread = new HeartbeatThread();
    mHeartbeatThread.start();
  }

  public static void stop(){
    stopped = true;
    if(mHeartbeatThread != null){
      mHeartbeatThread.interrupt();
      mHeartbeatThread = null;
    }
  }

  //循环心跳包
  private static class HeartbeatThread extends Thread{
    @Override
    public void run() {
      while (!stopped){
        Log.d("GameTimeHeartbeatHandler 循环心跳包....");
        GameTimeHeartbeatTask task = new GameTimeHeartbeatTask(mActivity,mUserId,mSpan);
        task.execute();
        try {
          // span is in minutes: a span of 5 sleeps 5 * 60 * 1000 = 300000 ms between reports.
          Thread.sleep(mSpan * 60 * 1000);
        } catch (InterruptedException e) {
          e.printStackTrace();
          break;
        }
      }
    }
  }

}
