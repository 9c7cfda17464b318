package app.ui.widget;

/**
 * Rotation reported by RotationGestureDetector: the angle in degrees and the pivot point.
 */
public interface RotationListener {
    void onRotate(float angle, float focusX, float focusY);
}
