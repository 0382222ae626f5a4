/*
 * Reads class names from an app asset, creates each class by reflection into a list, and passes
 * lifecycle events to those plugins in the order the file lists them. init creates the one
 * instance and loadAllPlugins fills or refills the list. The on* methods then dispatch to a copy
 * of that list, so they reach no plugin before loadAllPlugins has run. getInstance returns null
 * until init has run once.
 */
package com.velvonex.base.plugin;

import android.content.Context;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.velvonex.base.utils.Log;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Loads the plugins listed in assets/velvonex_plugin.json ({"plugins":["class name", ...]})
 * and forwards the SDK events to each of them.
 */
public class PluginManager {
    private static final String PLUGIN_CONFIG = "velvonex_plugin.json";
    /**
     * Volatile so the unlocked first check in init sees a fully built manager that another thread
     * wrote.
     */
    private static volatile PluginManager mPluginManager = null;
    private final Context mContext;
    private final List<Plugin> mPlugins = new ArrayList<>();

    private PluginManager(Context context) {
        // Keeps the application context, so an Activity passed to the first init is not held for
        // the life of the process; contexts passed to later init calls are ignored.
        mContext = context.getApplicationContext();
    }

    /**
     * Creates the manager on the first call; later calls return the same one, with its plugins.
     */
    public static PluginManager init(Context context) {
        if (mPluginManager == null) {
            synchronized (PluginManager.class) {
                if (mPluginManager == null) {
                    mPluginManager = new PluginManager(context);
                }
            }
        }
        return mPluginManager;
    }

    public static PluginManager getInstance() {
        return mPluginManager;
    }

    public synchronized void loadAllPlugins() {
        // Cleared first, so a reload replaces the list instead of appending to it; if the asset
        // cannot be read or parsed, the list stays empty.
        mPlugins.clear();
        try (Reader reader = new InputStreamReader(mContext.getAssets().open(PLUGIN_CONFIG), StandardCharsets.UTF_8)) {
            JsonObject config = JsonParser.parseReader(reader).getAsJsonObject();
            // A missing "plugins" key gives null and loads nothing; a value that is not an array
            // throws, and the outer catch handles it.
            JsonArray plugins = config.getAsJsonArray("plugins");
            if (plugins == null) {
                return;
            }
            for (JsonElement element : plugins) {
                String className = element.getAsString();
                try {
                    // A class that is not a Plugin fails the cast and is skipped while the rest
                    // still load. An exception thrown by a constructor, or an element that is an
                    // object or array, is unchecked, ends the loop in the outer catch, and keeps
                    // the plugins already added.
                    mPlugins.add((Plugin) Class.forName(className).newInstance());
                    Log.d("PluginManager load " + className);
                } catch (ClassNotFoundException | InstantiationException | IllegalAccessException | ClassCastException e) {
                    Log.e("PluginManager cannot load " + className + ": " + e);
                }
            }
        } catch (IOException | RuntimeException e) {
            Log.e("PluginManager cannot read " + PLUGIN_CONFIG + ": " + e);
        }
    }

    private synchronized List<Plugin> plugins() {
        // Dispatch walks this copy outside the lock, so a plugin callback may call loadAllPlugins
        // without a ConcurrentModificationException; an exception from one plugin skips the
        // plugins after it.
        return new ArrayList<>(mPlugins);
    }

    public void onInit(Context context) {
        for (Plugin plugin : plugins()) {
            plugin.init(context);
        }
    }

    public void onApplicationOnCreate(Context context) {
        for (Plugin plugin : plugins()) {
            plugin.onApplicationOnCreate(context);
        }
    }

    public void onRegister(Context context, boolean isReport) {
        for (Plugin plugin : plugins()) {
            plugin.onRegister(context, isReport);
        }
    }

}
