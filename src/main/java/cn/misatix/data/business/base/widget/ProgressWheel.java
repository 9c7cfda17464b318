/*
 * Draws a full grey ring, a rounded blue arc whose sweep in degrees equals the stored progress,
 * and a text centred in the ring. setProgress and setText only store and invalidate; onDraw works
 * out the largest centred square inside the padding on every pass, so size changes need no extra
 * handling.
 */
package cn.misatix.data.business.base.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Circular progress: a grey rim, a bar arc of progress degrees (0-360) from the top, and a text in
 * the centre.
 */
public class ProgressWheel extends View {
    private final Paint rimPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF circleBounds = new RectF();
    private int progress = 0;
    private String text = "";

    public ProgressWheel(Context context) {
        this(context, null);
    }

    /**
     * Strokes and text size are given in dp and scaled by density: at density 3 a stroke is 12 px
     * and the text 42 px.
     */
    public ProgressWheel(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        rimPaint.setStyle(Paint.Style.STROKE);
        rimPaint.setStrokeWidth(4 * density);
        rimPaint.setColor(0xFFDDDDDD);
        barPaint.setStyle(Paint.Style.STROKE);
        barPaint.setStrokeWidth(4 * density);
        barPaint.setStrokeCap(Paint.Cap.ROUND);
        barPaint.setColor(0xFF198CFF);
        textPaint.setColor(Color.BLACK);
        textPaint.setTextSize(14 * density);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    /**
     * @param progress 角度 0-360
     */
    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    public int getProgress() {
        return progress;
    }

    public void setText(String text) {
        // Null becomes an empty string, so drawText never receives null.
        this.text = text == null ? "" : text;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float stroke = barPaint.getStrokeWidth();
        // The side of the square is the smaller inner dimension: a 200x120 view without padding
        // gives 120.
        float size = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
                getHeight() - getPaddingTop() - getPaddingBottom());
        // The square is centred along the longer side and pulled in by one stroke width so the
        // stroke is not clipped: for 200x120 and a 12 px stroke, left = 40 + 12 = 52, top = 0 + 12
        // = 12, and the bounds end at 148 and 108.
        float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - size) / 2 + stroke;
        float top = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - size) / 2 + stroke;
        circleBounds.set(left, top, left + size - 2 * stroke, top + size - 2 * stroke);
        canvas.drawArc(circleBounds, 0, 360, false, rimPaint);
        // -90 degrees is twelve o'clock and a positive sweep runs clockwise, so progress 90 fills
        // the top-right quarter; the value is drawn as stored, with no clamping.
        canvas.drawArc(circleBounds, -90, progress, false, barPaint);
        // Ascent is negative, so subtracting half of descent plus ascent moves the baseline until
        // the glyphs sit centred on the ring's middle.
        float textY = circleBounds.centerY() - (textPaint.descent() + textPaint.ascent()) / 2;
        canvas.drawText(text, circleBounds.centerX(), textY, textPaint);
    }
}
