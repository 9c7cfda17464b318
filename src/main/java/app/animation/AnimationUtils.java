/*
 * Builds slide and fade animations with fixed durations. Some are property animators (AnimatorSet
 * of ObjectAnimators on translationY and alpha) that the caller starts. The others are view
 * Animations (TranslateAnimation, AlphaAnimation) that the caller attaches to a view. Nothing is
 * started here.
 */
package app.animation;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;

/**
 * <pre>
 *     desc   : 动画工具类
 * </pre>
 */
public class AnimationUtils {

    /**
     * Returns null for a null view, unlike createSlideInAnimator, so callers must check before
     * start(). translationY moves the view 250 pixels down over 200 ms.
     */
    public static AnimatorSet createSlideOutAnimator(View mBottomLayout) {
        if (mBottomLayout!=null){
            AnimatorSet animatorSet =new AnimatorSet();
            ObjectAnimator animator=ObjectAnimator.ofFloat(mBottomLayout, "translationY", 0f,
                    250).setDuration(200);
            animatorSet.playTogether(animator);
            return animatorSet;
        }
        return null;
    }

    /**
     * startY and endY are fractions of the view's own height. For example, (1f, 0f) slides in from
     * one full height below and (0f, 1f) slides out downward.
     */
    public static Animation createVerticalTranslate(float startY, float endY) {
        TranslateAnimation translateAnimation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, startY,
                Animation.RELATIVE_TO_SELF, endY);
        translateAnimation.setDuration(200);
        translateAnimation
                .setInterpolator(new DecelerateInterpolator());
        return translateAnimation;
    }

    /**
     * Reverse of createSlideOutAnimator: the view rises from 250 pixels to 0 in 400 ms while
     * fading from 40% to full opacity in 375 ms. A null view yields an empty set, never null.
     */
    public static AnimatorSet createSlideInAnimator(View view) {
        AnimatorSet animatorSet = new AnimatorSet();
        if (view!=null){
            ObjectAnimator animator = ObjectAnimator.ofFloat(view, "translationY", 250, 0f).setDuration(400);
            ObjectAnimator alpha = ObjectAnimator.ofFloat(view, "alpha", 0.4f, 1.0f).setDuration(375);
            animatorSet.playTogether(animator,alpha);

        }
        return animatorSet;
    }
    /**
     * Horizontal counterpart of createVerticalTranslate, with startX and endX as fractions of the
     * view's own width.
     */
    public static Animation createHorizontalTranslate(float startX, float endX) {
        TranslateAnimation translateAnimation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, startX,
                Animation.RELATIVE_TO_SELF, endX,
                Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f);
        translateAnimation.setDuration(200);
        translateAnimation
                .setInterpolator(new DecelerateInterpolator());
        return translateAnimation;
    }
    public static Animation createFadeAnimation(boolean isShow){
        // isShow true fades 0 to 1 and false fades 1 to 0, both over 360 ms and speeding up toward
        // the end.
        AlphaAnimation alphaAnimation=new AlphaAnimation(isShow?0:1,isShow?1 :0 );
        alphaAnimation.setDuration(360);
        alphaAnimation.setInterpolator(new AccelerateInterpolator());
        return alphaAnimation;
    }
}
