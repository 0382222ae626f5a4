/*
 * Counts play time while the service runs and, once a per-user total reaches
 * AppConfig.Constants.GAME_TIME, checks whether the user must complete real-name certification. A
 * Handler runnable ticks once a second and, at each full minute, adds 60 seconds to a total saved
 * in preferences as cycle#seconds. When the total reaches the limit, checkSwitch fetches server
 * parameters and, if certification is switched on, checkRealName fetches the user's info. For an
 * uncertified user it sets is_real_name, opens RemindActivity and stops the service, which removes
 * the runnable in onDestroy.
 */
package com.velvonex.plugin.jhlogin.utils;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

import com.google.gson.Gson;
import com.velvonex.base.HttpRequest;
import com.velvonex.base.bean.BaseBean;
import com.velvonex.base.network.CallBack;
import com.velvonex.base.network.ResponseFailure;
import com.velvonex.base.network.ResponseSuccess;
import com.velvonex.base.utils.Log;
import com.velvonex.base.utils.SharedPreferencesHelper;
import com.velvonex.base.utils.StrUtil;
import com.velvonex.plugin.jhlogin.commonbean.ForceRealNameBean;
import com.velvonex.plugin.jhlogin.config.AppConfig;
import com.velvonex.plugin.jhlogin.commonbean.VelvonexTokenBean;
import com.velvonex.plugin.jhlogin.commonbean.UserInfoBean;
import com.velvonex.plugin.jhlogin.ui.pay.UserBean;
import com.velvonex.plugin.jhlogin.ui.remind.RemindActivity;

import java.util.TreeMap;

public class SyncTimeService extends Service {

    /**
     * Posts the ticks to the looper of the thread that creates the service, which for a service is
     * the main thread.
     */
    Handler handler = new Handler();
    /**
     * Seconds counted by this service instance. Later starts do not reset it; only the saved total
     * carries over to a new instance.
     */
    int mLocalSecond = 0;
    private Context mContext;
    private UserBean mUserBean;
    private VelvonexTokenBean mVelvonexTokenBean;
    private String userId;

    /**
     * Each tick first handles a minute boundary (60, 120, ...), then counts this second and
     * reposts itself one second later. It keeps running until onDestroy removes it.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            if (mLocalSecond != 0 && mLocalSecond % 60 == 0) {
                // The entry is keyed per user id. When it is absent or empty, it starts at the
                // local count, which is 60 at the first boundary, and the limit is not checked on
                // that write.
                if (StrUtil.isEmpty(String.valueOf(SharedPreferencesHelper.getSharedPreference(userId + "syncTime", "")))) {
                    SharedPreferencesHelper.put(userId + "syncTime", TimeUtils.getInstance().getCycle() + "#" + mLocalSecond);
                } else {
                    // Only the seconds half is kept; the cycle is recomputed on every write. For
                    // example, "2#1740" becomes "<current cycle>#1800".
                    String mLocalSeconds = String.valueOf(SharedPreferencesHelper.getSharedPreference(userId + "syncTime", "")).split("#")[1];
                    int mNewSeconds = Integer.parseInt(mLocalSeconds) + 60;
                    SharedPreferencesHelper.put(userId + "syncTime", TimeUtils.getInstance().getCycle() + "#" + mNewSeconds);
                    // Once the total reaches the limit, the check runs again at every later minute
                    // boundary until the service stops itself.
                    if (mNewSeconds >= AppConfig.Constants.GAME_TIME) {
                        Log.d("checkSwitch.....................");
                        checkSwitch(mContext);
                    }
                }
            }
            mLocalSecond++;
            Log.d("mLocalSecond..............." + mLocalSecond);
            handler.postDelayed(this, 1000);
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        handler.removeCallbacks(runnable);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.d("onStartCommand.................");
        userId = String.valueOf(SharedPreferencesHelper.getSharedPreference("user_id", ""));
        mVelvonexTokenBean = (VelvonexTokenBean) intent.getSerializableExtra("velvonex_token");
        mUserBean = (UserBean) intent.getSerializableExtra("user");
        mContext = this;
        // A start while already counting (a second login, onResume) keeps one runnable going.
        handler.removeCallbacks(runnable);
        handler.postDelayed(runnable, 1000);
        // A restart after the process was killed brings the intent back, with its token and user.
        return START_REDELIVER_INTENT;
    }

    // 如果读取到接口切换未实名认证为强制实名认证, 并且已满60分钟 跳转实名认证界面
    private void checkSwitch(Context context) {
        // Clearing the flag first means it holds "1" only after checkRealName finds an uncertified
        // user on this run.
        SharedPreferencesHelper.put("is_real_name", "");

        new HttpRequest.HttpRequestBuilder()
                .addParams(new TreeMap<String, Object>())
                .url("https://sdk-server.example/getVelvonexParams")
                .execute(new CallBack() {
                    @Override
                    public void onSuccess(ResponseSuccess result) {
                        BaseBean baseBean = new Gson().fromJson(result.getResponseContent().toString(), BaseBean.class);
                        // Any ret other than 1 only shows the server message. The service keeps
                        // ticking, so the check repeats a minute later.
                        if (baseBean.getRet() == 1) {
                            ForceRealNameBean forceRealNameBean = new Gson().fromJson(result.getResponseContent().toString(), ForceRealNameBean.class);
                            // A value of 1 means certification is switched on, so the user is
                            // queried next. Any other value stops the service and ends the
                            // counting.
                            if (forceRealNameBean.getContent().getVelvonexParams().getCertificationRegister() == 1) {
                                checkRealName(context, String.valueOf(forceRealNameBean.getContent().getVelvonexParams().getForceCertification()));
                            } else {
                                stopSelf();
                            }

                        } else {
                            ToastUtil.customToastGravity(context, baseBean.getMsg());
                        }
                    }

                    @Override
                    public void onFail(ResponseFailure result) {
                        // A failed request only shows a toast, and the next minute boundary
                        // retries it.
                        ToastUtil.customToastGravity(context, result.getMessage());
                    }
                });
    }


    private void checkRealName(final Context context, final String mIsForceCertification) {
        TreeMap<String, Object> map = new TreeMap<String, Object>();
        // These are the beans taken from the start intent; getSerializableExtra gives null for any
        // extra the intent lacked.
        map.put("velvonex_token", mVelvonexTokenBean);
        map.put("user", mUserBean);

        new HttpRequest.HttpRequestBuilder()
                .addParams(map)
                .url("https://sdk-server.example/getUserInfo")
                .execute(new CallBack() {
                    @Override
                    public void onSuccess(ResponseSuccess result) {
                        BaseBean baseBean = new Gson().fromJson(result.getResponseContent().toString(), BaseBean.class);
                        if (baseBean.getRet() == 1) {
                            UserInfoBean userInfoBean = new Gson().fromJson(result.getResponseContent().toString(), UserInfoBean.class);
                            // Any value other than 1 counts as uncertified. For a certified user
                            // nothing changes, and the service keeps checking each minute.
                            if (userInfoBean.getContent().getUser().getIsCertification() != 1) {
                                SharedPreferencesHelper.put("is_real_name", "1");
                                // A service context has no task of its own, so the activity needs
                                // FLAG_ACTIVITY_NEW_TASK. The force value from the server
                                // parameters is passed through as is_to_skip.
                                context.startActivity(new Intent(context, RemindActivity.class)
                                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                        .putExtra("is_recharge_remind", "")
                                        .putExtra("is_to_skip", String.valueOf(mIsForceCertification)));
                                stopSelf();
                            }
                        } else {
                            ToastUtil.customToastGravity(context, baseBean.getMsg());
                        }
                    }

                    @Override
                    public void onFail(ResponseFailure result) {
                        ToastUtil.customToastGravity(context, result.getMessage());
                    }
                });
    }

}
