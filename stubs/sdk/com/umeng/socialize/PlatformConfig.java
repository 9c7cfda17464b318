/* Stand-in for the Umeng share SDK (not served here): the app sets no platform app ids (App.initSdks
 * has none), so getPlatform answers a platform whose appid is null. */
package com.umeng.socialize;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class PlatformConfig {

    public static class Platform {

        public String getAppid() {
            return null;
        }
    }

    public static Platform getPlatform(SHARE_MEDIA media) {
        return new Platform();
    }
}
