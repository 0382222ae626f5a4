/*
 * Sends the user id and span to the play-time endpoint and reacts to the reply. On ret 1, status 2
 * shows a closable notice dialog. Status 3 shows, after a delay, a dialog whose only button exits
 * the process, and it also stops the heartbeat loop. Ret 0 and request failures are shown as
 * toasts. doInBackground only starts the request, and the reply is handled in the callbacks.
 */
package com.velvonex.common.utils;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Handler;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.velvonex.base.HttpRequest;
import com.velvonex.base.bean.BaseBean;
import com.velvonex.base.network.CallBack;
import com.velvonex.base.network.ResponseFailure;
import com.velvonex.base.network.ResponseSuccess;
import com.velvonex.base.utils.Log;

import java.util.TreeMap;

public class GameTimeHeartbeatTask extends AsyncTask<Void, Integer, Void> {

  private String mUserId;
  private int mSpan;
  private Activity mActivity;

  public GameTimeHeartbeatTask(Activity activity,String userId,int span) {
    mActivity = activity;
    mUserId = userId;
    mSpan = span;
  }

  @Override
  protected Void doInBackground(Void... params) {
    JsonObject user = new JsonObject();
    user.addProperty("user_id",mUserId);
    JsonObject extra = new JsonObject();
    extra.addProperty("span",mSpan);
    // The request body has the shape user.user_id plus extra.span.
    TreeMap<String, Object> treeMap = new TreeMap<>();
    treeMap.put("user", user);
    treeMap.put("extra", extra);
    new HttpRequest.HttpRequestBuilder().addParams(treeMap).url("https://anti-indulgence.example/init").execute(new CallBack() {
      @Override
      public void onSuccess(ResponseSuccess result) {
        BaseBean baseBean = new Gson().fromJson(result.getResponseContent().toString(), BaseBean.class);
        // The body is parsed twice: once into BaseBean for ret and msg, then as a raw tree to read
        // content.status, title and toast, all of which must be present when ret is 1.
        if (baseBean.getRet() == 1) {
          JsonObject gameTimeInfo = new JsonParser().parse(result.getResponseContent().toString())
                  .getAsJsonObject().get("content").getAsJsonObject();
          int status = gameTimeInfo.get("status").getAsInt();
          final String title = gameTimeInfo.get("title").getAsString();
          final String toast = gameTimeInfo.get("toast").getAsString();
          // Any status other than 2 or 3 shows nothing.
          if (status == 2) {//提醒
            showTipsDialog(title,toast);

          } else if (status == 3) {//延时后弹出退出游戏对话框
            // The Handler binds to the looper of the thread running this callback, and the exit
            // dialog appears 2600 ms later.
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
              @Override
              public void run() {
                showExitDialog(title, toast);
              }
            }, 2600);
          }
        } else if (baseBean.getRet() == 0) {
          // Any ret other than 1 or 0 is ignored without a message.
          Toast.makeText(mActivity, baseBean.getMsg(), Toast.LENGTH_SHORT).show();
        }
      }

      @Override
      public void onFail(ResponseFailure result) {
        Toast.makeText(mActivity, result.getMessage(), Toast.LENGTH_SHORT).show();
      }
    });
    return null;
  }

  private void showTipsDialog(String title, String content) {
    final CommonDialog dialog = new CommonDialog(mActivity);
    dialog
      .setTitle(title)
      .setMessage(content)
      .setSingle(true)
      .setPositive("关闭")
      .setOnClickListener(new CommonDialog.OnClickListener() {
        @Override
        public void onPositiveClick() {
          dialog.dismiss();
        }

        @Override
        public void onNegativeClick() {
        }
      })
      .show();
  }

  private void showExitDialog(String title, String content) {
    // Skips the exit dialog if the heartbeat was stopped during the 2600 ms delay.
    if (!GameTimeHeartbeatHandler.stopped) {
      final CommonDialog dialog = new CommonDialog(mActivity);
      dialog
        .setTitle(title)
        .setMessage(content)
        .setSingle(true)
        .setPositive("退出游戏")
        .setOnClickListener(new CommonDialog.OnClickListener() {
          @Override
          public void onPositiveClick() {
            dialog.dismiss();
            // Ending the process is the only way this dialog closes, because it is non-cancelable
            // and has no negative button.
            System.exit(0);
          }

          @Override
          public void onNegativeClick() {
          }
        })
        .show();
      // Stopping here keeps the loop from reporting again, so later heartbeats cannot stack
      // another exit dialog.
      GameTimeHeartbeatHandler.stop();
    }
  }

  @Override
  protected void onPostExecute(Void aVoid) {
    Log.d("GameTimeHeartbeatTask 结束.....");
  }

}
