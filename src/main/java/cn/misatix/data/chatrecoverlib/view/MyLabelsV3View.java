/*
 * Lays out a list of text tags in rows, moving a tag to a new row when it would pass the right
 * padding edge. setLabels rebuilds the children through createLabel, which sets the shared text
 * size and padding and then calls the overridable styleLabel, so subclasses change only colours
 * and shape. onMeasure walks the visible children once to find the widest row and the summed row
 * heights. onLayout repeats the same wrapping rule to place them, so the two must change together,
 * and both read horizontalSpace and verticalSpace.
 */
package cn.misatix.data.chatrecoverlib.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

/**
 * Shows a list of short texts as rounded tags that wrap onto new lines (flow layout).
 */
public class MyLabelsV3View extends ViewGroup {

    /**
     * Gap in pixels between neighbouring tags in a row, set to dp(8) in the constructor; it is
     * read on every pass, so changing it needs requestLayout before it shows.
     */
    public int horizontalSpace;
    /**
     * Gap in pixels between rows, added once between each pair of rows and not above the first or
     * below the last.
     */
    public int verticalSpace;

    public MyLabelsV3View(Context context) {
        this(context, null);
    }

    public MyLabelsV3View(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * All constructors end here, so the default spacings are set however the view is built.
     */
    public MyLabelsV3View(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        horizontalSpace = dp(8);
        verticalSpace = dp(8);
    }

    /**
     * Converts dp to pixels and truncates toward zero, e.g. 10dp at density 2.75 is 27.5, which
     * becomes 27.
     */
    public int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    /**
     * Replaces all tags with one per text; a null list clears them.
     */
    public void setLabels(List<String> labels) {
        // Old tags go first, so calling twice with the same list does not duplicate them; a null
        // or empty list leaves no children and a content height of zero.
        removeAllViews();
        if (labels != null) {
            for (String label : labels) {
                addView(createLabel(label));
            }
        }
        requestLayout();
    }

    public TextView createLabel(String text) {
        TextView tv = new TextView(getContext());
        tv.setText(text);
        tv.setGravity(Gravity.CENTER);
        tv.setSingleLine(true);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        tv.setPadding(dp(10), dp(4), dp(10), dp(4));
        styleLabel(tv);
        return tv;
    }

    // orange text on a light orange pill
    public void styleLabel(TextView tv) {
        tv.setTextColor(Color.parseColor("#FF6A00"));
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.parseColor("#FFF3E8"));
        bg.setCornerRadius(dp(12));
        tv.setBackground(bg);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        // With an UNSPECIFIED width the limit is Integer.MAX_VALUE less the padding, so rows never
        // wrap.
        int maxLineWidth = (widthMode == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE : widthSize)
                - getPaddingLeft() - getPaddingRight();
        int lineWidth = 0;
        int lineHeight = 0;
        int usedWidth = 0;
        int totalHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            // Each tag is measured against this view's own specs minus padding, so it is sized as
            // if alone in the full width and is not shrunk to fit the rest of a row.
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            int cw = child.getMeasuredWidth();
            int ch = child.getMeasuredHeight();
            // A tag starts a new row only when the current row already holds something, so a tag
            // wider than the row still gets a row of its own. Example: limit 200, row 150, gap 8,
            // tag 50 gives 150 + 8 + 50 = 208 > 200, so it wraps.
            if (lineWidth > 0 && lineWidth + horizontalSpace + cw > maxLineWidth) {
                // wrap: close the current line
                usedWidth = Math.max(usedWidth, lineWidth);
                totalHeight += lineHeight + verticalSpace;
                lineWidth = cw;
                lineHeight = ch;
            } else {
                // The gap goes only before the second and later tags of a row, so tags of width 40
                // and 60 with gap 8 make a row of 108.
                lineWidth += (lineWidth > 0 ? horizontalSpace : 0) + cw;
                lineHeight = Math.max(lineHeight, ch);
            }
        }
        // The last row is never closed inside the loop, so its width and height are added here;
        // with no visible children both stay 0.
        usedWidth = Math.max(usedWidth, lineWidth);
        totalHeight += lineHeight;
        // EXACTLY takes the parent's size, AT_MOST shrinks to the widest row plus padding but no
        // further than the limit, and UNSPECIFIED uses the content width.
        int width = widthMode == MeasureSpec.EXACTLY ? widthSize
                : Math.min(usedWidth + getPaddingLeft() + getPaddingRight(),
                widthMode == MeasureSpec.AT_MOST ? widthSize : Integer.MAX_VALUE);
        // resolveSize honours the height spec, so under a tight AT_MOST or EXACTLY height, later
        // rows are still placed but fall outside the view.
        int height = resolveSize(totalHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Right edge for tags in this view's own coordinates, taken from the final bounds rather
        // than from the measure spec.
        int maxRight = r - l - getPaddingRight();
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            int cw = child.getMeasuredWidth();
            int ch = child.getMeasuredHeight();
            // Same rule as onMeasure: x past the left padding means the row is not empty, and x
            // already includes the gap left after the previous tag, so this matches lineWidth +
            // horizontalSpace + cw > maxLineWidth.
            if (x > getPaddingLeft() && x + cw > maxRight) {
                x = getPaddingLeft();
                y += lineHeight + verticalSpace;
                lineHeight = 0;
            }
            // Tags sit at the top of their row; a shorter tag is not centred against taller ones.
            child.layout(x, y, x + cw, y + ch);
            x += cw + horizontalSpace;
            lineHeight = Math.max(lineHeight, ch);
        }
    }
}
