/*
 * Mutable holder describing an ad to show: an int location code, an optional Activity and an
 * optional file type string. The overloaded constructors let callers pass only what they have, and
 * fields not passed stay null.
 */
package cn.misatix.data.http.core.event.adevent;

import android.app.Activity;

public class ShowAdEvent {
    /**
     * These two type codes are plain ints. adLocation accepts any int, so nothing limits it to
     * these values.
     */
    public static final int AD_TYPE_SP = 1;
    public static final int AD_TYPE_F_INTER = 2;

    public int adLocation = -1;
    public Activity activity;
    public String fileType;

    public Activity getActivity() {
        return activity;
    }

    public int getAdLocation() {
        return adLocation;
    }

    public String getFileType() {
        return fileType;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public void setAdLocation(int adLocation) {
        this.adLocation = adLocation;
    }

    public void setAdLocation(String fileType) {
        this.fileType = fileType;
    }

    public ShowAdEvent(int adLocation, Activity activity, String fileType) {
        this.adLocation = adLocation;
        this.activity = activity;
        this.fileType = fileType;
    }

    public ShowAdEvent(int adLocation) {
        this.adLocation = adLocation;
    }

    public ShowAdEvent(int adLocation, Activity activity) {
        this.adLocation = adLocation;
        this.activity = activity;
    }

    public ShowAdEvent(int adLocation, String fileType) {
        this.adLocation = adLocation;
        this.fileType = fileType;
    }
}
