package com.velvonex.api;

import android.app.Application;
import android.content.pm.ApplicationInfo;

import com.velvonex.base.utils.SharedPreferencesHelper;
import com.velvonex.common.parse.init.InitManager;

/**
 * Starts the SDK. Order matters: preferences first, then the channel (projects take it once when
 * they load), then the projects, then the plugins (MSA writes preferences; network init is last).
 */
public class VelvonexApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        new SharedPreferencesHelper(this).init();
        InitManager.getInstance().channelInitApplication(this);
        InitManager.getInstance().initApplication(this,
                (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
        InitManager.getInstance().pluginInitApplication(this);
    }
}
