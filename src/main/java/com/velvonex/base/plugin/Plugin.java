package com.velvonex.base.plugin;

import android.content.Context;

import com.velvonex.base.interfaces.CustomInterface;

/**
 * Base of every plugin named in assets/velvonex_plugin.json. PluginManager creates it by
 * reflection (public no-arg constructor) and forwards the SDK events; a plugin overrides only
 * the ones it needs.
 */
public abstract class Plugin implements CustomInterface {

    @Override
    public void init(Context context) {
    }

    @Override
    public void onApplicationOnCreate(Context context) {
    }

    @Override
    public void getPlayerInfo(Context context, Object o) {
    }

    @Override
    public void onLogin(Context context, Object o) {
    }

    @Override
    public void onLogout(Context context) {
    }

    @Override
    public void onRegister(Context context, boolean isReport) {
    }

    @Override
    public void onPay(Context context, Object o) {
    }

    @Override
    public void onExit(Context context) {
    }

    @Override
    public void uploadUserData(Context context, Object o) {
    }
}
