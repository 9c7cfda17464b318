/*
 * Eager singleton whose one call closes every open activity through ActivityUtils.
 */
package app.base.manager;

import com.blankj.utilcode.util.ActivityUtils;

/**
 * The app's open activities. The utility library (initialised in AppUtils.init) keeps the list
 * through the activity lifecycle callbacks.
 */
public class ActivityStack {
    private static final ActivityStack instance = new ActivityStack();

    public static ActivityStack getInstance() {
        return instance;
    }

    /**
     * 关闭所有页面
     */
    public void finishAllActivities() {
        // Finishes every activity the library tracks, including the caller's own.
        ActivityUtils.finishAllActivities();
    }
}
