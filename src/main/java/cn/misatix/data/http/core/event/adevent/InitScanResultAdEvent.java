/*
 * Pairs an int ad_location with the Activity the ad should show in. Ad_location has no getter, so
 * listeners read the public field directly.
 */
package cn.misatix.data.http.core.event.adevent;

import android.app.Activity;

/**
 * 扫描结果页广告
 */
public class InitScanResultAdEvent {
    public int ad_location;
    public Activity context;

    public InitScanResultAdEvent(int ad_location, Activity context) {
        this.ad_location = ad_location;
        this.context = context;
    }

    public Activity getContext() {
        return context;
    }

    public void setContext(Activity context) {
        this.context = context;
    }
}
