/*
 * Wraps event reporting through MobclickAgent. onEvent turns its varargs into nothing, a label or
 * a key/value map, depending on how many there are. onEventOfNeesUserId always sends a map with
 * the stored user id added. getDeviceInfo builds a one-line description of the device from Build
 * fields.
 */
package cn.misatix.data.http.core.utils;

import android.content.Context;
import android.os.Build;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import cn.misatix.data.http.core.utils.sp.SPUserUitl;

/**
 * 友盟统计封装：事件参数按 key, value, key, value ... 传入；只传一个值时作为事件标签。
 */
public class ZldMobclickAgent {

    public static final String KEY_USER_ID = "Um_Key_UserID";

    public static void onEvent(Context context, String eventId, String... keyValues) {
        // The branch depends on the count: no values sends a bare event, one value is sent as the
        // label, and two or more become a map through toMap.
        if (keyValues == null || keyValues.length == 0) {
            MobclickAgent.onEvent(context, eventId);
        } else if (keyValues.length == 1) {
            MobclickAgent.onEvent(context, eventId, keyValues[0]);
        } else {
            MobclickAgent.onEvent(context, eventId, toMap(keyValues));
        }
    }

    /**
     * 同 onEvent，并带上当前登录用户的 id（未登录为 "tmp"）
     */
    public static void onEventOfNeesUserId(Context context, String eventId, String... keyValues) {
        // Unlike onEvent, this always builds a map. A single value is dropped here, because toMap
        // only keeps complete pairs.
        Map<String, String> map = toMap(keyValues);
        // The id is put after the caller's pairs, so a pair the caller passes under KEY_USER_ID is
        // overwritten.
        map.put(KEY_USER_ID, (String) SPUserUitl.get(SPUserUitl.USER_ID, SPUserUitl.DEF_USERID));
        MobclickAgent.onEvent(context, eventId, map);
    }

    /**
     * 设备信息：品牌 型号 Android 版本
     */
    public static String getDeviceInfo() {
        // For example, a phone whose brand is "google", model "Pixel 7" and release "14" gives
        // "google Pixel 7 Android 14".
        return Build.BRAND + " " + Build.MODEL + " Android " + Build.VERSION.RELEASE;
    }

    private static Map<String, String> toMap(String... keyValues) {
        Map<String, String> map = new HashMap<>();
        if (keyValues != null) {
            // Reads two values at a time and drops an odd trailing key, so ("a","1","b") gives
            // {a=1}. A repeated key keeps its last value, and null input gives an empty map.
            for (int i = 0; i + 1 < keyValues.length; i += 2) {
                map.put(keyValues[i], keyValues[i + 1]);
            }
        }
        return map;
    }
}
