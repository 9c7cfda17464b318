/*
 * Pairs a Bitmap with an array of crop Points so both can be passed on together. The setters keep
 * the given references, so later changes to the bitmap or the array show through the getters.
 */
package cn.misatix.data.http.core.bean.other;

import android.graphics.Bitmap;
import android.graphics.Point;

/**
 * @ 类描述：旋转图片和点
 */
public class RotateBean {
    public Bitmap opBitmap;
    public Point[] cropPoints;

    public Point[] getCropPoints() {
        return cropPoints;
    }

    public Bitmap getOpBitmap() {
        return opBitmap;
    }

    public void setCropPoints(Point[] cropPoints) {
        this.cropPoints = cropPoints;
    }

    public void setOpBitmap(Bitmap opBitmap) {
        this.opBitmap = opBitmap;
    }
}
