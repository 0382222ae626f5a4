/*
 * Reads named values from the application's manifest meta-data and returns them as strings. Each
 * call queries the PackageManager again, and an absent bundle, key or package gives "".
 */
package com.velvonex.base.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * Reads the game's ids from the manifest's application meta-data. A missing key reads as "".
 */
public class MetaInfo {
    private static final String GAME_ID = "VELVONEX_GAME_ID";
    private static final String CHANNEL_ID = "VELVONEX_CHANNEL_ID";
    private static final String PACKAGE_ID = "VELVONEX_PACKAGE_ID";
    private static final String CLONE_ID = "VELVONEX_CLONE_ID";
    private static final String LOGO = "VELVONEX_LOGO";

    public static String getGameId(Context context) {
        // Android parses numeric meta-data into numbers, so a value written as "007" comes back as
        // "7"; a value that must keep its form has to be stored as a string resource.
        return getMetaData(context, GAME_ID);
    }

    public static String getChannelId(Context context) {
        return getMetaData(context, CHANNEL_ID);
    }

    public static String getPackageId(Context context) {
        return getMetaData(context, PACKAGE_ID);
    }

    public static String getCloneId(Context context) {
        return getMetaData(context, CLONE_ID);
    }

    /**
     * "1" = show the logo.
     */
    public static String getLogo(Context context) {
        return getMetaData(context, LOGO);
    }

    private static String getMetaData(Context context, String key) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            // Numeric values are stored as Integer in the bundle.
            if (metaData == null || metaData.get(key) == null) {
                return "";
            }
            // String.valueOf also covers Boolean and Float entries, e.g. true gives "true" and
            // 1.50 gives "1.5".
            return String.valueOf(metaData.get(key));
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("MetaInfo " + key + ": " + e);
            return "";
        }
    }
}
