/*
 * Resolves the app's distribution channel name and caches it in a public static field. It opens
 * the installed APK as a zip and scans its entry names for the channel marker, keeping whatever
 * follows it. If no entry matches, or reading fails, it asks ChannelReader, passing a fixed
 * default.
 */
package app.util;

import android.content.Context;

import java.io.IOException;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import channel.ChannelReader;

public class ChannelUtils {

    /**
     * 缓存的渠道名
     */
    public static String channelName;

    /**
     * 从APK中 META-INF/channel_ 条目读取渠道名，读不到时使用默认渠道
     *
     * @param context
     * @return
     */
    public static String getChannelName(Context context) {

        // Once set, the cached value is returned on every later call without rescanning the APK.
        if (channelName != null) return channelName;

        String apkPath = context.getApplicationInfo().sourceDir;
        ZipFile apkFile = null;
        try {
            apkFile = new ZipFile(apkPath);
            Enumeration<? extends ZipEntry> entries = apkFile.entries();
            while (entries.hasMoreElements()) {
                String entryName = entries.nextElement().getName();
                // The first matching entry wins; for example, META-INF/channel_abc yields abc.
                if (entryName.contains("META-INF/channel_")) {
                    channelName = entryName.replace("META-INF/channel_", "");
                    break;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (apkFile != null) {
                try {
                    apkFile.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        if (channelName == null || channelName.length() <= 0) {
            channelName = ChannelReader.getChannel(context.getApplicationContext(),"huawei");
        }
        return channelName;
    }


}
