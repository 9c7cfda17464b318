/*
 * Wraps the platform RatingBar so every rating change, from a touch or from code alike, reaches
 * one ProgressListener as a float. The inner change listener is set in the constructor, so a later
 * setOnRatingBarChangeListener call would replace it.
 */
package cn.misatix.data.business.base.niceratingbar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RatingBar;

import app.progress.ProgressListener;

/**
 * Star rating bar; the rating (number of stars) goes to the listener on every change.
 */
public class NiceRatingBar extends RatingBar {
    private ProgressListener onRatingChangedListener;

    public NiceRatingBar(Context context) {
        this(context, null);
    }

    public NiceRatingBar(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.ratingBarStyle);
    }

    public NiceRatingBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOnRatingBarChangeListener((ratingBar, rating, fromUser) -> {
            // With no listener set, a change is dropped, not kept for later.
            if (onRatingChangedListener != null) {
                onRatingChangedListener.onProgress(rating);
            }
        });
    }

    public void setOnRatingChangedListener(ProgressListener listener) {
        this.onRatingChangedListener = listener;
    }
}
