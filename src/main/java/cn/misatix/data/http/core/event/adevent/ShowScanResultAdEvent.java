/*
 * Mutable holder for a scan-result ad request: an int location, an Activity, a hint and a content
 * string, all set together by the single constructor.
 */
package cn.misatix.data.http.core.event.adevent;

import android.app.Activity;

public class ShowScanResultAdEvent {

    public int ad_location = -1;
    public Activity activity;
    public String hint;
    public String content;

    public int getAdLocation() {
        return ad_location;
    }

    public Activity getContext() {
        return activity;
    }

    public String getContent() {
        return content;
    }

    public String getHint() {
        return hint;
    }

    public void setAdLocation(int ad_location) {
        this.ad_location = ad_location;
    }

    public void setContext(Activity activity) {
        this.activity = activity;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setHint(String hint) {
        this.hint = hint;
    }

    /**
     * Takes content before activity, unlike the field order. Hint and content are both Strings, so
     * passing them in the wrong slots still compiles.
     */
    public ShowScanResultAdEvent(int ad_location, String content, Activity activity, String hint) {
        this.ad_location = ad_location;
        this.activity = activity;
        this.content = content;
        this.hint = hint;
    }
}
