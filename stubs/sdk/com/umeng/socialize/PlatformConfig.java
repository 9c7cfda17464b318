/* Stand-in for the Umeng share SDK (not served here): keeps the platform app ids that the app's
 * start sets; getPlatform returns them (appid null when never set). The secrets/keys are not kept:
 * nothing here signs requests with them. */
package com.umeng.socialize;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.EnumMap;
import java.util.Map;

public class PlatformConfig {
    private static final Map<SHARE_MEDIA, Platform> CONFIGS = new EnumMap<>(SHARE_MEDIA.class);

    public static class Platform {
        private final String appid;

        Platform(String appid) {
            this.appid = appid;
        }

        public String getAppid() {
            return appid;
        }
    }

    public static void setWeixin(String appId, String appSecret) {
        Platform p = new Platform(appId);
        CONFIGS.put(SHARE_MEDIA.WEIXIN, p);
        CONFIGS.put(SHARE_MEDIA.WEIXIN_CIRCLE, p);
    }

    public static void setQQZone(String appId, String appKey) {
        Platform p = new Platform(appId);
        CONFIGS.put(SHARE_MEDIA.QQ, p);
        CONFIGS.put(SHARE_MEDIA.QZONE, p);
    }

    public static Platform getPlatform(SHARE_MEDIA media) {
        Platform p = CONFIGS.get(media);
        return p != null ? p : new Platform(null);
    }
}
