/*
 * Caches the channel name in a static field and reads it from ChannelUtils again while the cache
 * is null or empty. The getter never returns null.
 */
package cn.misatix.data.http.core.utils;

import android.content.Context;
import android.text.TextUtils;

import app.util.ChannelUtils;

/**
 * 渠道名，读一次后缓存
 */
public class HttpDataChannelUtil {

    public static String channel;

    public static String getChannel(Context context) {
        if (TextUtils.isEmpty(channel)) {
            channel = ChannelUtils.getChannelName(context);
        }
        return channel == null ? "" : channel;
    }

    /**
     * This replaces the cache. Passing null or an empty string makes the next getChannel call read
     * ChannelUtils again.
     */
    public static void setChannel(String channelName) {
        channel = channelName;
    }
}
