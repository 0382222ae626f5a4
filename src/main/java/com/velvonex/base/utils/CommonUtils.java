/*
 * Static checks on the device: whether a given package is installed, the screen orientation, and
 * whether this app's process is in the foreground.
 */
package com.velvonex.base.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;

import java.util.List;

public class CommonUtils {

    /**
     * 是否安装了QQ
     */
    public static boolean isQQClientAvailable(Context context) {
        return isInstalled(context, "com.tencent.mobileqq");
    }

    /**
     * 是否安装了微信
     */
    public static boolean isWeixinClientAvailable(Context context) {
        return isInstalled(context, "com.tencent.mm");
    }

    /**
     * 是否竖屏
     */
    public static boolean isPortrait(Context context) {
        // Landscape and undefined orientations both give false.
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }

    /**
     * 应用是否在前台
     */
    public static boolean isAppOnForeground(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = activityManager.getRunningAppProcesses();
        if (processes == null) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo process : processes) {
            // Compares with the exact package name, so a secondary process named with a ":suffix"
            // never counts; IMPORTANCE_FOREGROUND alone matches, so merely visible states give
            // false.
            if (process.processName.equals(context.getPackageName())
                    && process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                return true;
            }
        }
        return false;
    }

    private static boolean isInstalled(Context context, String packageName) {
        try {
            // Flags 0 asks for no extra data. From Android 11, a package not made visible to this
            // app through manifest queries also throws NameNotFoundException and reads as not
            // installed.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
