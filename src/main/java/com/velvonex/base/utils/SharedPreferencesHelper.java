package com.velvonex.base.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Static access to the SDK's one preferences file. init() must run (InitManager.initApplication)
 * before the first put or get.
 */
public class SharedPreferencesHelper {
    private static final String FILE_NAME = "velvonex_sdk";
    private static SharedPreferences mSharedPreferences;
    private Context mContext;

    public SharedPreferencesHelper(Context context) {
        mContext = context;
    }

    public void init() {
        mSharedPreferences = mContext.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Stores String, Boolean, Integer, Long and Float as themselves, anything else as
     * String.valueOf(value). A null value removes the key.
     */
    public static void put(String key, Object value) {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        if (value == null || value instanceof String) {
            editor.putString(key, (String) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            editor.putString(key, String.valueOf(value));
        }
        editor.apply();
    }

    /**
     * Reads the value with the type of def; returns def when the key is missing.
     */
    public static Object getSharedPreference(String key, Object def) {
        if (def instanceof Boolean) {
            return mSharedPreferences.getBoolean(key, (Boolean) def);
        } else if (def instanceof Integer) {
            return mSharedPreferences.getInt(key, (Integer) def);
        } else if (def instanceof Long) {
            return mSharedPreferences.getLong(key, (Long) def);
        } else if (def instanceof Float) {
            return mSharedPreferences.getFloat(key, (Float) def);
        }
        return mSharedPreferences.getString(key, def == null ? null : String.valueOf(def));
    }

    public static void remove(String key) {
        mSharedPreferences.edit().remove(key).apply();
    }
}
