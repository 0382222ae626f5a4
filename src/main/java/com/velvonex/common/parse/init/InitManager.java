/*
 * Holds the app-wide start-up steps and one shared flag that tells whether SDK init has finished.
 * initApplication sets debug logging, loads project config and sets up SharedPreferencesHelper;
 * channelInitApplication loads the channel; pluginInitApplication loads, initialises and starts
 * plugins before network setup. Project writes initState from its init callbacks and reads it
 * before account calls.
 */
package com.velvonex.common.parse.init;

import android.content.Context;

import com.velvonex.base.network.NetWorkInit;
import com.velvonex.base.plugin.PluginManager;
import com.velvonex.base.utils.Log;
import com.velvonex.base.utils.SharedPreferencesHelper;
import com.velvonex.common.parse.channel.ChannelManager;
import com.velvonex.common.parse.project.ProjectManager;

public class InitManager {
    /**
     * volatile lets the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    private static  volatile InitManager mInitManager = null;

    /**
     * Starts false and stays false until Project's init path sets it; a failed server or channel
     * init sets it back to false.
     */
    private boolean initState=false;


    private InitManager() {
    }

    /**
     * singleton mode
     *
     * @return InitManager
     */
    public static InitManager getInstance() {
        if (mInitManager == null) {
            synchronized (InitManager.class) {
                if (mInitManager == null) {
                    mInitManager = new InitManager();
                }
            }
        }
        return mInitManager;
    }

    public void initApplication(Context context, boolean isDebug) {
        Log.setDebug(isDebug);
        //读取project配置文件
        ProjectManager.init(context).loadAllProjects();

        SharedPreferencesHelper sharedPreferencesHelper  = new SharedPreferencesHelper(context);
        sharedPreferencesHelper.init();
    }
    public void channelInitApplication(Context context)
    {
        ChannelManager.init(context).loadChannel();
    }

    public void pluginInitApplication(Context context) {
        //读取插件配置文件
        PluginManager.init(context).loadAllPlugins();
        //初始化插件
        PluginManager.getInstance().onInit(context);
        //在插件Application 的 onCreate 中加载
        PluginManager.init(context).onApplicationOnCreate(context);
        NetWorkInit.getInstance().onInit(context);
    }
    public boolean getInitState() {
        return initState;
    }

    public void setInitState(boolean initState) {
        this.initState = initState;
    }
}
