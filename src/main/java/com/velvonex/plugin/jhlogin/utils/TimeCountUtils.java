/*
 * Builder-style countdown for the verification code: set the duration, the tick interval and both
 * delegates, then call start. start creates and starts a new CountDownTimer from the current
 * values. The setters return this, so calls can be chained.
 */
package com.velvonex.plugin.jhlogin.utils;

import android.os.CountDownTimer;

/**
 * 验证码倒计时，包装 android.os.CountDownTimer。每次 getCountDownTimer() 都返回新实例。
 */
public class TimeCountUtils {

    private long mMillisInFuture;
    private long mCountDownInterval;
    private FinishDelegate mFinishDelegate;
    private TickDelegate mTickDelegate;

    public static TimeCountUtils getCountDownTimer() {
        return new TimeCountUtils();
    }

    public TimeCountUtils setMillisInFuture(long millisInFuture) {
        this.mMillisInFuture = millisInFuture;
        return this;
    }

    public TimeCountUtils setCountDownInterval(long countDownInterval) {
        this.mCountDownInterval = countDownInterval;
        return this;
    }

    public TimeCountUtils setFinishDelegate(FinishDelegate finishDelegate) {
        this.mFinishDelegate = finishDelegate;
        return this;
    }

    public TimeCountUtils setTickDelegate(TickDelegate tickDelegate) {
        this.mTickDelegate = tickDelegate;
        return this;
    }

    /**
     * 按当前设置开始一次新的倒计时
     */
    public void start() {
        new CountDownTimer(mMillisInFuture, mCountDownInterval) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Both delegates are called without a null check, so both must be set before
                // start.
                mTickDelegate.onTick(millisUntilFinished);
            }

            @Override
            public void onFinish() {
                mFinishDelegate.onFinish();
            }
        }.start();
    }

    public interface FinishDelegate {
        void onFinish();
    }

    public interface TickDelegate {
        void onTick(long millisUntilFinished);
    }
}
