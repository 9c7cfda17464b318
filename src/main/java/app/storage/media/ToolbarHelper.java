/*
 * Collapses a view to zero height and later restores it from one static height shared by every
 * caller. setSavedHeight must run before either restore method, because a savedHeight of 0 makes
 * both return without touching the view.
 */
package app.storage.media;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

public class ToolbarHelper {
    public static int savedHeight = 0;

    /**
     * Callers may construct it with their activity; every helper here is static, so nothing is
     * kept.
     */
    public ToolbarHelper(Activity activity) {
    }

    public static void collapse(View v) {
        ViewGroup.LayoutParams lp = v.getLayoutParams();
        // Only the height changes; the width in the view's LayoutParams is kept.
        lp.height = 0;
        v.setLayoutParams(lp);
    }

    public static void restoreHeight(View v) {
        if (savedHeight == 0) {
            return;
        }
        ViewGroup.LayoutParams lp = v.getLayoutParams();
        lp.height = savedHeight;
        v.setLayoutParams(lp);
    }

    public static void setSavedHeight(int height) {
        savedHeight = height;
    }

    public static void restoreSavedHeight(View v) {
        if (savedHeight == 0) {
            return;
        }
        ViewGroup.LayoutParams lp = v.getLayoutParams();
        lp.height = savedHeight;
        v.setLayoutParams(lp);
    }
}
