/* Stand-in for the Umeng share SDK (not served here): sign-in through WeChat/QQ is not rebuilt and
 * no platform app is present, so asking for a user's platform info always answers an error; no
 * authorisation is ever stored, so deleting one always completes; activity results carry nothing. */
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;

public class UMShareAPI {
    private static final UMShareAPI INSTANCE = new UMShareAPI();
    // action code passed to the auth listener for a delete
    public static final int ACTION_DELETE = 1;
    // action code passed to the auth listener for a user-info request
    public static final int ACTION_GET_PROFILE = 2;

    public static UMShareAPI get(Context context) {
        return INSTANCE;
    }

    public void deleteOauth(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        if (listener == null) return;
        listener.onStart(platform);
        listener.onComplete(platform, ACTION_DELETE, new HashMap<String, String>());
    }

    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        listener.onStart(platform);
        listener.onError(platform, ACTION_GET_PROFILE, new IllegalStateException("未安装" + (platform == SHARE_MEDIA.QQ ? "QQ" : "微信") + "客户端"));
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // no platform activity is ever started, so there is no result to take
    }
}
