/*
 * Carries the Activity that should play the video; it is set in the constructor and can be
 * replaced through setContext.
 */
package cn.misatix.data.http.core.event;

import android.app.Activity;

/**
 * 播放引导视频
 */
public class ZldVideoEvent {
    public Activity context;

    public ZldVideoEvent(Activity context) {
        this.context = context;
    }

    public Activity getContext() {
        return context;
    }

    public void setContext(Activity context) {
        this.context = context;
    }
}
