/*
 * View animation helpers.
 */
package app.base.util;

import android.view.View;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;

/**
 * Small view animations.
 */
public class ViewAnimator {

    /**
     * 左右抖动，提示用户注意该控件（如未勾选协议）
     */
    public static void shake(View view) {
        if (view == null) {
            return;
        }
        // This is 10 dp in pixels. The cycle interpolator moves the view back and forth three
        // times within 500 ms and ends where it began.
        float distance = 10 * view.getResources().getDisplayMetrics().density;
        TranslateAnimation animation = new TranslateAnimation(0, distance, 0, 0);
        animation.setInterpolator(new CycleInterpolator(3));
        animation.setDuration(500);
        view.startAnimation(animation);
    }
}
