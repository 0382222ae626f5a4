/*
 * Reads the channel config from assets, instantiates the named Channel subclass by reflection and
 * keeps it in a process-wide singleton. getInstance returns null until init has run, and
 * getChannel returns null until loadChannel has succeeded.
 */
package com.velvonex.common.parse.channel;

import android.content.Context;

import com.google.gson.Gson;
import com.velvonex.base.utils.Log;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;

/**
 * Creates the one Channel named by assets/velvonex_channel.json. Must run before projects are
 * loaded, because Project.initProject takes the channel only once.
 */
public class ChannelManager {
    private static final String CHANNEL_CONFIG = "velvonex_channel.json";

    private static volatile ChannelManager mChannelManager = null;

    private Context mContext;
    private Channel mChannel;

    private ChannelManager(Context context) {
        // Keeps the application context, so the singleton never holds on to an Activity passed in.
        mContext = context.getApplicationContext();
    }

    /**
     * Only the first call creates the manager; later calls return the same one.
     */
    public static ChannelManager init(Context context) {
        if (mChannelManager == null) {
            synchronized (ChannelManager.class) {
                if (mChannelManager == null) {
                    mChannelManager = new ChannelManager(context);
                }
            }
        }
        return mChannelManager;
    }

    public static ChannelManager getInstance() {
        return mChannelManager;
    }

    public void loadChannel() {
        try {
            String channelClass = readConfig(mContext).getChannelClass();
            // Needs a public no-argument constructor. A missing class, a wrong type or a failing
            // constructor lands in the catch, which only logs and leaves mChannel unchanged (null
            // on a first call).
            mChannel = (Channel) Class.forName(channelClass).newInstance();
            mChannel.initChannel();
            Log.d("ChannelManager loadChannel " + channelClass);
        } catch (Exception e) {
            Log.e("ChannelManager loadChannel " + e);
        }
    }

    public Channel getChannel() {
        return mChannel;
    }

    static ConfigIDBean readConfig(Context context) throws IOException {
        Reader reader = new InputStreamReader(context.getAssets().open(CHANNEL_CONFIG), "UTF-8");
        try {
            return new Gson().fromJson(reader, ConfigIDBean.class);
        } finally {
            // Closed in finally, so the asset stream is released even when Gson throws.
            reader.close();
        }
    }
}
