/*
 * Static factories for the enter, exit, slide and fade animations used by filter popups. The first
 * two build property animators that act directly on the given view. The last three build view
 * Animations that the caller must attach to a view and start itself. Every duration is fixed here,
 * between 200 and 400 ms.
 */
package app.ui.filter.popup;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;

public class PopupAnimations {
    public PopupAnimations() {
    }
    
    public static AnimatorSet createSlideInAnimator(View animationTarget) {
        AnimatorSet set = new AnimatorSet();

        if (animationTarget != null) {
            // Moves the view up 250 px to its rest position while fading it from 40% to full
            // opacity; the fade ends 25 ms before the slide.
            ObjectAnimator translationAnimator = ObjectAnimator.ofFloat(animationTarget, "translationY", new float[]{250.0F, 0.0F}).setDuration(400L);
            ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(animationTarget, "alpha", new float[]{0.4F, 1.0F}).setDuration(375L);

            set.playTogether(new Animator[]{translationAnimator, alphaAnimator});
        }

        return set;
    }

    public static AnimatorSet createSlideOutAnimator(View animationTarget) {
        AnimatorSet animation = null;

        // A null target gives null here, while the slide-in factory returns an empty set, so
        // callers need a null check before calling start().
        if (animationTarget != null) {
            animation = new AnimatorSet();

            animation.playTogether(new Animator[]{ObjectAnimator.ofFloat(animationTarget, "translationY", new float[]{0.0F, 250.0F}).setDuration(200L)});
        }

        return animation;
    }

    public static Animation createVerticalTranslate(float fromY, float toY) {
        // Type 1 is Animation.RELATIVE_TO_SELF, so fromY and toY are fractions of the view's own
        // height; for example, 1.0F to 0.0F slides in from one full height below.
        Animation horizontalTrans = new TranslateAnimation(1, 0.0F, 1, 0.0F, 1, fromY, 1, toY);
        horizontalTrans.setDuration(200L);
        horizontalTrans.setInterpolator(new DecelerateInterpolator());

        return horizontalTrans;
    }

    public static Animation createHorizontalTranslate(float fromX, float toX) {
        Animation horizontalTrans = new TranslateAnimation(1, fromX, 1, toX, 1, 0.0F, 1, 0.0F);
        horizontalTrans.setDuration(200L);
        horizontalTrans.setInterpolator(new DecelerateInterpolator());

        return horizontalTrans;
    }

    public static Animation createFadeAnimator(boolean fadeIn) {
        // Fading in runs alpha from 0 to 1, and fading out runs it from 1 to 0, accelerating over
        // 360 ms.
        Animation alphaAnimation = new AlphaAnimation(fadeIn ? 0.0F : 1.0F, fadeIn ? 1.0F : 0.0F);
        alphaAnimation.setDuration(360L);
        alphaAnimation.setInterpolator(new AccelerateInterpolator());

        return alphaAnimation;
    }
}
