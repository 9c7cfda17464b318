/*
 * Restyles the tags built by MyLabelsV3View without touching measuring, wrapping or text setup.
 * Only styleLabel is overridden, so each tag made through createLabel gets blue text with a thin
 * blue outline on white.
 */
package cn.misatix.data.chatrecoverlib.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The tag flow of MyLabelsV3View with outlined blue tags.
 */
public class MyLabelsV2View extends MyLabelsV3View {

    public MyLabelsV2View(Context context) {
        super(context);
    }

    public MyLabelsV2View(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyLabelsV2View(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void styleLabel(TextView tv) {
        // Runs from the parent's createLabel after text and padding are set; the dp(1) stroke and
        // dp(4) corners scale with screen density.
        tv.setTextColor(Color.parseColor("#2F7BFF"));
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.WHITE);
        bg.setStroke(dp(1), Color.parseColor("#2F7BFF"));
        bg.setCornerRadius(dp(4));
        tv.setBackground(bg);
    }
}
