/*
 * Drives an ImageView through its image matrix. A base matrix fits the drawable centred in the
 * view, and a zoom matrix on top of it holds the user's pinch scale and drag offsets. Every change
 * rebuilds the draw matrix as the base followed by the zoom. It then shifts both the zoom and the
 * draw matrix so the image is centred on any axis where it is smaller than the view and leaves no
 * gap at an edge where it is larger. A layout change refits the base but keeps the zoom.
 */
package lib.photo.view.zoom;

import android.annotation.SuppressLint;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * Pinch zoom (1x to 4x) and drag on a preview image; a double tap goes back to the fitted image.
 */
public class ImageAttacher {

    private static final float MAX_SCALE = 4f;

    private final ImageView imageView;
    private final Matrix baseMatrix = new Matrix();
    /**
     * Holds scale and translation in view coordinates, applied after the fit. The identity matrix
     * means the plain fitted image.
     */
    private final Matrix zoomMatrix = new Matrix();
    private final Matrix drawMatrix = new Matrix();

    @SuppressLint("ClickableViewAccessibility")
    public ImageAttacher(ImageView imageView) {
        this.imageView = imageView;
        imageView.setScaleType(ImageView.ScaleType.MATRIX);
        // Refits whenever the view's bounds change, because the base matrix depends on the view
        // size. fit() does nothing while the width is still 0, before the first layout.
        imageView.addOnLayoutChangeListener((v, l, t, r, b, ol, ot, or, ob) -> fit());
        ScaleGestureDetector scaleDetector = new ScaleGestureDetector(imageView.getContext(),
                new ScaleGestureDetector.SimpleOnScaleGestureListener() {
                    @Override
                    public boolean onScale(ScaleGestureDetector detector) {
                        float scale = currentScale();
                        // Clamps each step so the total zoom stays between 1 and 4. At scale 3 a
                        // pinch factor of 2 becomes 4/3, which lands on 4; at scale 1 a factor of
                        // 0.5 becomes 1.
                        float factor = Math.max(1f / scale, Math.min(detector.getScaleFactor(), MAX_SCALE / scale));
                        zoomMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                        apply();
                        return true;
                    }
                });
        GestureDetector gestureDetector = new GestureDetector(imageView.getContext(),
                new GestureDetector.SimpleOnGestureListener() {
                    @Override
                    public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                        zoomMatrix.postTranslate(-dx, -dy);
                        apply();
                        return true;
                    }

                    @Override
                    public boolean onDoubleTap(MotionEvent e) {
                        zoomMatrix.reset();
                        apply();
                        return true;
                    }
                });
        imageView.setOnTouchListener((v, event) -> {
            scaleDetector.onTouchEvent(event);
            // Drags are ignored while a pinch is in progress, so the two gestures never move the
            // image at the same time.
            if (!scaleDetector.isInProgress()) {
                gestureDetector.onTouchEvent(event);
            }
            // Consuming every event keeps the rest of each gesture coming here, and the view's own
            // click handling never sees these events.
            return true;
        });
        fit();
    }

    private float currentScale() {
        float[] values = new float[9];
        zoomMatrix.getValues(values);
        // Reading only MSCALE_X is enough because the zoom matrix is only ever scaled with equal x
        // and y factors and translated.
        return values[Matrix.MSCALE_X];
    }

    /** The image fitted and centred in the view, as FIT_CENTER shows it. */
    private void fit() {
        if (imageView.getDrawable() == null || imageView.getWidth() == 0) {
            return;
        }
        RectF src = new RectF(0, 0, imageView.getDrawable().getIntrinsicWidth(), imageView.getDrawable().getIntrinsicHeight());
        RectF dst = new RectF(0, 0, imageView.getWidth(), imageView.getHeight());
        baseMatrix.setRectToRect(src, dst, Matrix.ScaleToFit.CENTER);
        apply();
    }

    /** Keeps the zoomed image over the view: no empty border while it is larger than the view. */
    private void apply() {
        drawMatrix.set(baseMatrix);
        drawMatrix.postConcat(zoomMatrix);
        if (imageView.getDrawable() != null) {
            RectF rect = new RectF(0, 0, imageView.getDrawable().getIntrinsicWidth(), imageView.getDrawable().getIntrinsicHeight());
            drawMatrix.mapRect(rect);
            // Measures where the image is shown and computes the shift that keeps it in place. The
            // shift is folded into the zoom matrix as well, so the next gesture starts from the
            // corrected position.
            float dx = clampShift(rect.left, rect.right, imageView.getWidth());
            float dy = clampShift(rect.top, rect.bottom, imageView.getHeight());
            zoomMatrix.postTranslate(dx, dy);
            drawMatrix.postTranslate(dx, dy);
        }
        imageView.setImageMatrix(drawMatrix);
    }

    private static float clampShift(float start, float end, int size) {
        if (end - start <= size) {
            // If the image fits along this axis, it is centred. Example: an image spanning 10 to
            // 310 in a 400-wide view shifts by 100/2 - 10 = 40.
            return (size - (end - start)) / 2f - start;
        }
        // If the image is larger than the view, a gap at the start is pulled back to 0 and a gap
        // at the end is pushed out to size. Example: an image spanning -100 to 350 in a 400-wide
        // view shifts by 50.
        if (start > 0) {
            return -start;
        }
        return end < size ? size - end : 0;
    }
}
