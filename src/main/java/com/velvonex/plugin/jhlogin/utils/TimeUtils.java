/*
 * Turns the stored registration time into a 15-day cycle index and decides whether the stored play
 * seconds or a force flag require certification. A single instance from getInstance holds the
 * formatter that getCycle uses.
 */
package com.velvonex.plugin.jhlogin.utils;

import android.text.TextUtils;
import android.text.format.DateUtils;

import com.velvonex.base.utils.Log;
import com.velvonex.base.utils.SharedPreferencesHelper;
import com.velvonex.base.utils.StrUtil;
import com.velvonex.plugin.jhlogin.config.AppConfig;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeUtils {

    private SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    private static TimeUtils mTimeUtils;

    public static TimeUtils getInstance() {
        if (mTimeUtils == null) {
            synchronized (TimeUtils.class) {
                if (mTimeUtils == null) {
                    mTimeUtils = new TimeUtils();
                }
            }
        }
        return mTimeUtils;
    }


    // 得到周期
    public String getCycle() {
        // Both times go through the text format and back, which drops the milliseconds. The gap is
        // then cut to whole days and to 15-day periods. For example, a registration 40 days and 3
        // hours ago gives 40 days and cycle "2".
        Long mDay = null;
        String mTimeMillis = String.valueOf(SharedPreferencesHelper.getSharedPreference("register_time", ""));
        try {
            Date mLocalGameTime = format.parse(millisToDate(System.currentTimeMillis()));
            Date mRegisterTime = format.parse(millisToDate(Long.parseLong(mTimeMillis)));
            mDay = (mLocalGameTime.getTime() - mRegisterTime.getTime()) / DateUtils.DAY_IN_MILLIS;
            Log.e("getCycle = " + mDay / 15);
        } catch (ParseException e) {
            Log.e(e.toString());
        }
        return String.valueOf(mDay / 15);
    }
    /**
     * 13位的时间戳
     */
    public String millisToDate(long timeMillis) {
        // A new formatter is made per call, and it formats in the device's default time zone.
        SimpleDateFormat sd = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = new Date(timeMillis);
        return sd.format(date);
    }

    /**
     * Returns false only when forceCertification is not 1 and the stored seconds are below
     * GAME_TIME. For example, flag 0 with "1#600" gives false whenever GAME_TIME exceeds 600.
     */
    public boolean checkOverTime(int forceCertification) {
        boolean result = true;
        // Reads the same per-user syncTime entry that SyncTimeService writes, in the form
        // cycle#seconds. A missing entry counts as 0 seconds.
        String sync = String.valueOf(SharedPreferencesHelper.getSharedPreference(SharedPreferencesHelper.getSharedPreference("user_id", "") + "syncTime", ""));
        String mGameSeconds = "";
        if (!TextUtils.isEmpty(sync)) {
            mGameSeconds = sync.split("#")[1];
        }
        String mSeconds = StrUtil.isEmpty(mGameSeconds) ? "0" : mGameSeconds;
        Log.d("mSeconds----" + mSeconds);
        if (forceCertification != 1) {
            if (Integer.parseInt(mSeconds) < AppConfig.Constants.GAME_TIME) {
                result = false;
            }
        }
        return result;
    }
}
