/*
 * Reads device advertising identifiers through the MSA SDK at application start and caches them in
 * shared preferences. On Android versions above P, onApplicationOnCreate first initializes the SDK
 * library. Then getDeviceIds starts the identifier request and registers this object as its
 * listener. The identifiers arrive later in OnSupport, which may run on a worker thread. Each
 * identifier is stored only while its preference is still empty, so the first non-empty value
 * saved is kept on later launches.
 */
package com.velvonex.plugin.msa;

import android.content.Context;
import android.os.Build;

import com.bun.miitmdid.core.IIdentifierListener;
import com.bun.miitmdid.core.JLibrary;
import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.supplier.IdSupplier;
import com.velvonex.base.plugin.Plugin;
import com.velvonex.base.utils.Log;
import com.velvonex.base.utils.SharedPreferencesHelper;
import com.velvonex.base.utils.StrUtil;

public class MsaPlugin extends Plugin implements IIdentifierListener {
    @Override
    public void onApplicationOnCreate(Context context) {
        // On P and below, the whole hook is skipped, including the superclass call.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
            super.onApplicationOnCreate(context);
            Log.d("MsaPlugin onApplicationOnCreate");
            // InitEntry must run before getDeviceIds; any exception from either is logged and
            // swallowed so application start continues.
            try {
                JLibrary.InitEntry(context);
                Log.d("MsaPlugin JLibrary.InitEntry");
                getDeviceIds(context);
                Log.d("MsaPlugin MdidSdkHelper.InitSdk");
            } catch (Exception e) {
                Log.e(e.toString());
            }
        }
    }

    public void getDeviceIds(Context cxt) {
        int resultCode = initMsaSdk(cxt);
        // Known return codes only choose a log message and other codes log nothing here; the raw
        // code is logged in every case below.
        if (resultCode == 1008612) {
            Log.d("不支持的设备");
        } else if (resultCode == 1008613) {
            Log.d("加载配置文件出错");
        } else if (resultCode == 1008611) {
            Log.d("不支持的设备厂商");
        } else if (resultCode == 1008614) {
            Log.d("获取接口是异步的，结果会在回调中返回，回调执行的回调可能在工作线程");
        } else if (resultCode == 1008615) {
            Log.d("反射调用出错");
        }

        Log.d(this.getClass().getSimpleName(), "return value: " + resultCode);
    }

    // 初始化 MSA SDK，结果通过 OnSupport 回调返回
    private int initMsaSdk(Context cxt) {
        return MdidSdkHelper.InitSdk(cxt, true, this);
    }

    @Override
    public void OnSupport(boolean isSupport, IdSupplier idSupplier) {
        Log.d("MsaPlugin OnSupport");
        // A null supplier leaves every cached identifier unchanged.
        if (idSupplier == null) {
            Log.d("MsaPlugin idSupplier == null");
            return;
        } else {
            if (isEmpty("android_oaid")) {
                Log.d("MsaPlugin getOAID() = " + idSupplier.getOAID());
                SharedPreferencesHelper.put("android_oaid", idSupplier.getOAID());
            }
            if (isEmpty("android_vaid")) {
                Log.d("MsaPlugin getVAID() = " + idSupplier.getVAID());
                SharedPreferencesHelper.put("android_vaid", idSupplier.getVAID());
            }

            if (isEmpty("android_aaid")) {
                Log.d("MsaPlugin getAAID() = " + idSupplier.getAAID());
                SharedPreferencesHelper.put("android_aaid", idSupplier.getAAID());
            }
        }
    }

    private boolean isEmpty(String key) {
        return StrUtil.isEmpty(String.valueOf(SharedPreferencesHelper.getSharedPreference(key, "")));
    }
}
