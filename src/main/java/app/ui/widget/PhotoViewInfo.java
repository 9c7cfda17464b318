/*
 * Holds a snapshot of a photo view's display state: several rectangles, the screen center, scale,
 * rotation, translation, scale type and a matrix. The constructor copies rectangle and point
 * values into its own instances, so later changes to the caller's objects do not alter the
 * snapshot; the matrix reference is stored as given and stays shared with the caller. toString
 * prints every field for logging.
 */
package app.ui.widget;

import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.widget.ImageView;

public class PhotoViewInfo {

    public RectF rect = new RectF();
    public RectF imgRect = new RectF();
    public RectF widgetRect = new RectF();

    public RectF baseRect = new RectF();


    public PointF screenCenter = new PointF();
    public float translateX;
    public float translateY;
    public float scale;
    public float degrees;
    public ImageView.ScaleType scaleType;
    public Matrix tempMatrix;

    public PhotoViewInfo( RectF rect, RectF imgRect, RectF widgetRect, RectF baseRect, PointF screenCenter, float scale, float degrees, ImageView.ScaleType scaleType, float translateX, float translateY, Matrix tempMatrix) {
        this.rect.set(rect);
        this.imgRect.set(imgRect);
        this.widgetRect.set(widgetRect);
        this.scale = scale;
        this.scaleType = scaleType;
        this.degrees = degrees;

        this.baseRect.set(baseRect);
        this.screenCenter.set(screenCenter);
        this.translateX = translateX;
        this.translateY = translateY;
        this.tempMatrix = tempMatrix;
    }

    @Override
    public String toString() {
        // The rectangles and center are created by field initializers and are never null, but
        // tempMatrix.toString() throws NullPointerException if a null matrix was passed in.
        return "MyPhotoViewInfo{" +
                "mRect=" + rect.toString() +
                ", mImgRect=" + imgRect.toString() +
                ", mWidgetRect=" + widgetRect.toString() +
                ", mBaseRect=" + baseRect.toString() +
                ", mScreenCenter=" + screenCenter +
                ", mScale=" + scale +
                ", mDegrees=" + degrees +
                ", mScaleType=" + scaleType +

                ", mTranlslateX=" + translateX +
                ", mTranlslateY=" + translateY +
                ", mTempMatrix=" + tempMatrix.toString() +
                '}';
    }
}
