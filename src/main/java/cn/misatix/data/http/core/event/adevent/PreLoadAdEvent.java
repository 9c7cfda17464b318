/*
 * Carries the Activity to preload ads for, set in the constructor and replaceable through
 * setContext; the event holds a strong reference to it.
 */
package cn.misatix.data.http.core.event.adevent;

import android.app.Activity;

/**
 * 预加载广告
 */
public class PreLoadAdEvent {
    public Activity context;

    public PreLoadAdEvent(Activity context) {
        this.context = context;
    }

    public Activity getContext() {
        return context;
    }

    public void setContext(Activity context) {
        this.context = context;
    }
}
