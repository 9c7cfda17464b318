/*
 * Carries the Activity the prompt should appear over; it is set in the constructor and can be
 * replaced through setContext.
 */
package cn.misatix.data.http.core.event;

import android.app.Activity;

/**
 * 弹出好评框
 */
public class PraiseEvent {
    public Activity context;

    public PraiseEvent(Activity context) {
        this.context = context;
    }

    public Activity getContext() {
        return context;
    }

    public void setContext(Activity context) {
        this.context = context;
    }
}
