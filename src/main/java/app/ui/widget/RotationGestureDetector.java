/*
 * Turns two-finger touch input into step-by-step rotation callbacks. When a pointer goes down or
 * up and exactly two remain, it records the slope of the line through the first two pointers as a
 * baseline. On each move with two or more pointers it computes the new slope, turns both slopes
 * into angles with atan, reports the difference with the midpoint of the two pointers, and then
 * makes the new slope the baseline.
 */
package app.ui.widget;

import android.view.MotionEvent;

public class RotationGestureDetector {

    public static final int MAX_ANGLE = 120;
    public float fx, fy, sx, sy;
    public float lastAngle;
    public float currentAngle;
    public RotationListener listener;

    public void onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_POINTER_DOWN:
            case MotionEvent.ACTION_POINTER_UP:
                if (event.getPointerCount() == 2) {
                    lastAngle = calculateAngle(event);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (event.getPointerCount() > 1) {
                    currentAngle = calculateAngle(event);

                    // atan gives -90 to 90 degrees. Example: slopes 0 then 1 give a 45-degree
                    // step, while a line turning through vertical jumps by about 180, more than
                    // MAX_ANGLE, so that step is dropped.
                    double angle = Math.toDegrees(Math.atan(currentAngle)) - Math.toDegrees(Math.atan(lastAngle));

                    if (Math.abs(angle) <= MAX_ANGLE) {
                        // listener must be non-null; the pivot is the midpoint of the pointers
                        // read in the latest calculateAngle call.
                        listener.onRotate((float) angle, (fx + sx) / 2, (fy + sy) / 2);
                    }

                    lastAngle = currentAngle;
                }
                break;
        }
    }

    private float calculateAngle(MotionEvent event) {
        fx = event.getX(0);
        fy = event.getY(0);
        sx = event.getX(1);
        sy = event.getY(1);
        // Vertical pointers divide by zero in float math, giving infinity and atan of 90 degrees
        // rather than an exception.
        return (sy - fy) / (sx - fx);
    }

    public RotationGestureDetector(RotationListener listener) {
        this.listener = listener;
    }
}
