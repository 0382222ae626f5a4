/*
 * Builds a DeviceBean from system services, Build constants, display metrics, storage stats and
 * values kept in SharedPreferences. It also gives the app version and package name. Identifier
 * lookups that fail or are refused become "", so the bean's string fields are not null on those
 * paths. The OAID fields and the device UUID depend on SharedPreferencesHelper having been
 * initialized before getDeviceBean runs.
 */
package com.velvonex.base.utils;

import android.Manifest;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;
import android.os.Process;
import android.os.StatFs;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import com.velvonex.base.bean.DeviceBean;
import com.velvonex.base.config.AppConfig;

import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.UUID;

/**
 * App and device facts sent with every signed request.
 */
public class DeviceInfo {
    private static final String SDK_VERSION = "1.0.0";

    public static String getGameVersion(Context context) {
        try {
            String versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            // versionName is optional in the manifest, so a missing one becomes "" rather than
            // null.
            return versionName == null ? "" : versionName;
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("getGameVersion " + e);
            return "";
        }
    }

    public static String getApkPackageName(Context context) {
        return context.getPackageName();
    }

    /**
     * IMEI and IMSI are read only with READ_PHONE_STATE granted, and are "" where the system
     * refuses them. OAID/VAID/AAID come from the prefs that MsaPlugin fills.
     */
    public static DeviceBean getDeviceBean(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        String androidId = nonNull(Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
        String imei = "";
        String imsi = "";
        // Checks the permission against this process's own pid and uid, so it reflects what this
        // app was granted.
        if (context.checkPermission(Manifest.permission.READ_PHONE_STATE, Process.myPid(), Process.myUid())
                == PackageManager.PERMISSION_GRANTED) {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // Both reads share one try, so if the IMEI read throws, the IMSI stays "" as well.
            try {
                imei = nonNull(telephonyManager.getDeviceId());
                imsi = nonNull(telephonyManager.getSubscriberId());
            } catch (SecurityException e) {
                Log.e("getDeviceBean " + e);
            }
        }

        DeviceBean deviceBean = new DeviceBean();
        deviceBean.setCpuModel(Build.HARDWARE);
        // Counts the processors available to the VM at this moment, as a decimal string.
        deviceBean.setCpuAmount(String.valueOf(Runtime.getRuntime().availableProcessors()));
        deviceBean.setDeviceName(Build.MODEL);
        deviceBean.setDeviceMac(getMac());
        // Pixel sizes follow the current configuration, so the same phone reports width and height
        // swapped between portrait and landscape.
        deviceBean.setScreenWidth(String.valueOf(metrics.widthPixels));
        deviceBean.setScreenHeight(String.valueOf(metrics.heightPixels));
        // RAM and ROM are total capacities in bytes as decimal strings, not free space.
        deviceBean.setRamSize(getRamSize(context));
        deviceBean.setRomSize(getRomSize());
        deviceBean.setOsType("android");
        deviceBean.setOsVer(Build.VERSION.RELEASE);
        deviceBean.setAndroidId(androidId);
        deviceBean.setAndroidImei(imei);
        deviceBean.setAndroidImsi(imsi);
        // The IMSI fills both imsi and androidImsi, and the IMEI fills both deviceId and
        // androidImei, so each pair always holds the same value.
        deviceBean.setImsi(imsi);
        deviceBean.setDeviceId(imei);
        deviceBean.setUserAgent(nonNull(System.getProperty("http.agent")));
        deviceBean.setDeviceUuid(getDeviceUuid());
        deviceBean.setNetType(getNetType(context));
        deviceBean.setVelvonexSdkVersion(SDK_VERSION);

        DeviceBean.AndroidEntity androidEntity = new DeviceBean.AndroidEntity();
        // The "" default makes a missing key read as "".
        androidEntity.setAndroidOaid(String.valueOf(SharedPreferencesHelper.getSharedPreference(AppConfig.Constants.ANDROID_OAID, "")));
        androidEntity.setAndroidVaid(String.valueOf(SharedPreferencesHelper.getSharedPreference(AppConfig.Constants.ANDROID_VAID, "")));
        androidEntity.setAndroidAaid(String.valueOf(SharedPreferencesHelper.getSharedPreference(AppConfig.Constants.ANDROID_AAID, "")));
        androidEntity.setAndroidId(androidId);
        androidEntity.setAndroidImei(imei);
        androidEntity.setAndroidImsi(imsi);
        deviceBean.setAndroid(androidEntity);
        return deviceBean;
    }

    /**
     * A random id made on the first request and kept in prefs.
     */
    private static synchronized String getDeviceUuid() {
        // Synchronized so two first calls running at once cannot each create and store a different
        // id; clearing the app's data makes a new id.
        String uuid = String.valueOf(SharedPreferencesHelper.getSharedPreference(AppConfig.Constants.DEVICE_UUID, ""));
        if (StrUtil.isEmpty(uuid)) {
            uuid = UUID.randomUUID().toString();
            SharedPreferencesHelper.put(AppConfig.Constants.DEVICE_UUID, uuid);
        }
        return uuid;
    }

    private static String getRamSize(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        activityManager.getMemoryInfo(memoryInfo);
        return String.valueOf(memoryInfo.totalMem);
    }

    private static String getRomSize() {
        StatFs statFs = new StatFs(Environment.getDataDirectory().getPath());
        return String.valueOf(statFs.getTotalBytes());
    }

    /**
     * "wifi", "mobile", ... ; "" when offline.
     */
    private static String getNetType(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        if (networkInfo == null || !networkInfo.isConnected() || networkInfo.getTypeName() == null) {
            return "";
        }
        // Lower-cases the system type name, e.g. "WIFI" becomes "wifi".
        return networkInfo.getTypeName().toLowerCase();
    }

    /**
     * The wlan0 hardware address; "" where the system hides it.
     */
    private static String getMac() {
        try {
            NetworkInterface networkInterface = NetworkInterface.getByName("wlan0");
            byte[] address = networkInterface == null ? null : networkInterface.getHardwareAddress();
            if (address == null) {
                return "";
            }
            StringBuilder builder = new StringBuilder();
            for (byte b : address) {
                if (builder.length() > 0) {
                    builder.append(':');
                }
                // Masking with 0xff turns a negative byte into 0-255 before formatting, e.g. the
                // byte -1 becomes "ff", so each octet is two hex digits joined by colons.
                builder.append(String.format("%02x", b & 0xff));
            }
            return builder.toString();
        } catch (SocketException e) {
            return "";
        }
    }

    private static String nonNull(String value) {
        return value == null ? "" : value;
    }
}
