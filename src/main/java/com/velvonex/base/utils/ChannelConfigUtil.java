/*
 * Reads one value from an asset JSON file and caches it on a singleton. The file is parsed at most
 * once after a successful read. A failed read is not cached, so every call retries the asset until
 * one succeeds.
 */
package com.velvonex.base.utils;

import android.content.Context;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;

/**
 * Reads channel_version from the channel config, assets/velvonex_channel.json.
 */
public class ChannelConfigUtil {
    private static final String CHANNEL_CONFIG = "velvonex_channel.json";
    private static volatile ChannelConfigUtil mChannelConfigUtil = null;
    private String mChannelVersion;

    private ChannelConfigUtil() {
    }

    public static ChannelConfigUtil getInstance() {
        if (mChannelConfigUtil == null) {
            synchronized (ChannelConfigUtil.class) {
                if (mChannelConfigUtil == null) {
                    mChannelConfigUtil = new ChannelConfigUtil();
                }
            }
        }
        return mChannelConfigUtil;
    }

    /**
     * "" when the config or the key is missing.
     */
    public synchronized String getChannelVersion(Context context) {
        // A null cache means "not read yet"; a stored "" for a missing key still counts as read,
        // so the file is not parsed again.
        if (mChannelVersion == null) {
            try (Reader reader = new InputStreamReader(context.getAssets().open(CHANNEL_CONFIG), StandardCharsets.UTF_8)) {
                JsonObject config = JsonParser.parseReader(reader).getAsJsonObject();
                JsonElement version = config.get("channel_version");
                // A non-string primitive such as 3 becomes "3"; an object, array or JSON null
                // value throws, and the catch below handles it.
                mChannelVersion = version == null ? "" : version.getAsString();
            } catch (IOException | RuntimeException e) {
                Log.e("ChannelConfigUtil cannot read " + CHANNEL_CONFIG + ": " + e);
                // Returns without filling the cache, so the next call tries the asset again.
                return "";
            }
        }
        return mChannelVersion;
    }
}
