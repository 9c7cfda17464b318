/*
 * Holds one ActivityManager, given to the constructor, in a final field, next to four int
 * constants that declare the values 24 and 5 twice each.
 */
package app.storage.media;

import android.app.ActivityManager;

public class ActivityManagerHolder {
    public static final int DEFAULT_LIMIT_24 = 24;
    public static final int DEFAULT_LIMIT_24_ALT = 24;
    public static final int DEFAULT_LIMIT_5 = 5;
    public static final int DEFAULT_LIMIT_5_ALT = 5;
    public final ActivityManager activityManager;

    public ActivityManagerHolder(ActivityManager activityManager) {
        this.activityManager = activityManager;
    }
}
