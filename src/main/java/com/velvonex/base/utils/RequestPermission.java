/*
 * Asks for runtime permissions from an Activity and reads the results that come back later.
 */
package com.velvonex.base.utils;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

/**
 * Runtime permissions. request*() returns true when the permission is already granted; otherwise
 * it asks, and the answer arrives in onRequestPermissionsResult with the request code.
 */
public class RequestPermission {
    /**
     * These codes let the Activity's onRequestPermissionsResult tell which request is answering.
     */
    private static final int PHONE_REQUEST_CODE = 0;
    private static final int WRITE_REQUEST_CODE = 1;

    public static boolean requestPhonePermission(Activity activity) {
        return requestPermission(activity, Manifest.permission.READ_PHONE_STATE, PHONE_REQUEST_CODE);
    }

    public static boolean requestWritePermission(Activity activity) {
        return requestPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE, WRITE_REQUEST_CODE);
    }

    /**
     * An empty array, which Android gives when the request is interrupted, counts as denied; with
     * several results, all of them must be granted.
     */
    public static boolean isPermissionGranted(int[] grantResults) {
        if (grantResults == null || grantResults.length == 0) {
            return false;
        }
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    private static boolean requestPermission(Activity activity, String permission, int requestCode) {
        // Before Android 6, permissions are granted at install time, so there is nothing to ask.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        if (activity.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        activity.requestPermissions(new String[]{permission}, requestCode);
        // False means the answer is still pending, not that the user refused.
        return false;
    }
}
