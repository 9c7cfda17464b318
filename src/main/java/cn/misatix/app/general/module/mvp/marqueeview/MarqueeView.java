/*
 * Turns each entry of an ItemProvider into a child of a ViewFlipper and flips through them every
 * three seconds, the new view sliding up from below as the old one leaves at the top. setAdapter
 * has to run before start, because start looks at the child count.
 */
package cn.misatix.app.general.module.mvp.marqueeview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ViewFlipper;

import app.mine.adapter.ItemProvider;

/**
 * 上下滚动的跑马灯：逐条轮播 ItemProvider 给出的条目
 */
public class MarqueeView extends ViewFlipper {
    public static final int INTERVAL = 3000;
    public static final int ANIM_DURATION = 500;
    public ItemProvider adapter;

    public MarqueeView(Context context) {
        this(context, null);
    }

    public MarqueeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFlipInterval(INTERVAL);
        // Both slides last 500 ms, so in each 3000 ms interval a line stands still for about 2500
        // ms.
        setInAnimation(slide(1f, 0f));
        setOutAnimation(slide(0f, -1f));
    }

    /**
     * Offsets are fractions of the view's own height: fromY 1 starts one full height lower, toY -1
     * ends one full height higher, and X stays at 0.
     */
    private static Animation slide(float fromY, float toY) {
        Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, fromY, Animation.RELATIVE_TO_SELF, toY);
        animation.setDuration(ANIM_DURATION);
        return animation;
    }

    public void setAdapter(ItemProvider adapter) {
        this.adapter = adapter;
        // Old children go first, so a second call replaces the entries instead of appending to
        // them.
        removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            addView(adapter.getView(i, getContext(), this));
        }
    }

    /**
     * 多于一条时开始轮播
     */
    public void start() {
        if (getChildCount() > 1) {
            startFlipping();
        }
    }
}
