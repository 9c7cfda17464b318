package app.util2;

import android.os.Build;

/**
 * Describes the phone for an order, e.g. "HUAWEI ELE-AL00 Android 10".
 */
public class DeviceInfo {

    public static String getDeviceInfo() {
        return Build.BRAND + " " + Build.MODEL + " Android " + Build.VERSION.RELEASE;
    }
}
