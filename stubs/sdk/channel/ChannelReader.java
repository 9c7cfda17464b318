/* Stand-in for the APK channel-reading library (package "channel", not served here): no channel is
 * written into the APK here (the caller, ChannelUtils, has already looked for a META-INF/channel_
 * entry before asking), so this returns the given default channel. */
package channel;

import android.content.Context;

public class ChannelReader {

    public static String getChannel(Context context, String defaultChannel) {
        return defaultChannel;
    }
}
