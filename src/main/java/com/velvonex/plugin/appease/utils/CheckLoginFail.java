/*
 * Keeps one in-memory failure count in a process-wide singleton. addLoginFailCount raises it and
 * clearLoginFailCount resets it, and the count starts from zero whenever the process restarts.
 */
package com.velvonex.plugin.appease.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.velvonex.plugin.appease.ui.loginfail.LoginFailActivity;

/**
 * Counts failed logins; after MAX_FAIL_COUNT of them the placation screen is opened and the
 * count starts again.
 */
public class CheckLoginFail {

    private static final int MAX_FAIL_COUNT = 3;

    private static volatile CheckLoginFail mInstance;

    private int mLoginFailCount = 0;

    private CheckLoginFail() {
    }

    public static CheckLoginFail getInstance() {
        if (mInstance == null) {
            synchronized (CheckLoginFail.class) {
                if (mInstance == null) {
                    mInstance = new CheckLoginFail();
                }
            }
        }
        return mInstance;
    }

    public void addLoginFailCount(Context context) {
        mLoginFailCount++;
        // With the limit at 3, the third failure opens the screen and zeroes the count, so the
        // fourth failure counts as 1 again.
        if (mLoginFailCount >= MAX_FAIL_COUNT) {
            mLoginFailCount = 0;
            Intent intent = new Intent(context, LoginFailActivity.class);
            if (!(context instanceof Activity)) {
                // Needed because starting an activity from a non-Activity context requires a new
                // task.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }
    }

    public void clearLoginFailCount() {
        mLoginFailCount = 0;
    }
}
