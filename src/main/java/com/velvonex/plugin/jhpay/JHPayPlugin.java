/*
 * Opens a payment URL in whatever app can view it and reports the outcome to the listener within
 * the same call. Both public pay methods run the same openPayUrl path, which fails with code 1001
 * on an empty URL, when no app resolves the intent, or when the start throws
 * ActivityNotFoundException, and otherwise succeeds with the URL itself.
 */
package com.velvonex.plugin.jhpay;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.velvonex.base.utils.StrUtil;
import com.velvonex.plugin.jhpay.interfaces.JHPayCallBackListener;

/**
 * Hands the server's pay URL to the app that handles it (Alipay, WeChat or a browser). No
 * payment SDK is used; success means the URL was handed over.
 */
public class JHPayPlugin {

    private static volatile JHPayPlugin mInstance;

    private JHPayPlugin() {
    }

    /**
     * Double-checked locking: the volatile field lets the unlocked first check see a fully built
     * instance, and the lock keeps two threads from each creating one.
     */
    public static JHPayPlugin getInstance() {
        if (mInstance == null) {
            synchronized (JHPayPlugin.class) {
                if (mInstance == null) {
                    mInstance = new JHPayPlugin();
                }
            }
        }
        return mInstance;
    }

    public void alipay(Context context, String payUrl, JHPayCallBackListener<String> callBackListener) {
        openPayUrl(context, payUrl, callBackListener);
    }

    public void wechatpay(Context context, String payUrl, JHPayCallBackListener<String> callBackListener) {
        openPayUrl(context, payUrl, callBackListener);
    }

    private void openPayUrl(Context context, String payUrl, JHPayCallBackListener<String> callBackListener) {
        if (StrUtil.isEmpty(payUrl)) {
            callBackListener.onFailure(1001, "支付失败");
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(payUrl));
        // Starting an Activity from a non-Activity context, such as the application, needs
        // FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // Checked up front so the usual no-handler case reports failure without relying on the
        // exception below.
        if (context.getPackageManager().resolveActivity(intent, 0) == null) {
            callBackListener.onFailure(1001, "支付失败");
            return;
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            callBackListener.onFailure(1001, "支付失败");
            return;
        }
        callBackListener.onSuccess(payUrl);
    }
}
