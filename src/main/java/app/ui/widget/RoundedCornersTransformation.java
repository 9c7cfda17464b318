/*
 * Glide BitmapTransformation that center-crops to the target size and then draws the crop as a
 * rounded rectangle, through a BitmapShader, into a pooled ARGB_8888 bitmap. The radius is the dp
 * value times the system display density. Each constructor also writes its radius into the static
 * field, so the public two-argument roundCorners uses the radius of the most recently built
 * instance.
 */
package app.ui.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.security.MessageDigest;

public class RoundedCornersTransformation extends BitmapTransformation {

    /**
     * Static; holds the radius of the last constructed instance and is used by
     * roundCorners(BitmapPool, Bitmap).
     */
    public static float radius = 0f;

    private final float cornerRadius;

    public RoundedCornersTransformation(Context context) {
        this(context, 4);
    }

    public RoundedCornersTransformation(Context context, int dp) {
        // Example: density 3.0 and the default 4 dp give a radius of 12 px. Density comes from the
        // system resources.
        this.cornerRadius = Resources.getSystem().getDisplayMetrics().density * dp;
        radius = this.cornerRadius;
    }

    @Override
    public Bitmap transform(BitmapPool pool, Bitmap bitmap, int outWidth, int outHeight) {
        Bitmap bmp = TransformationUtils.centerCrop(pool, bitmap, outWidth, outHeight);

        return roundCorners(pool, bmp, cornerRadius);
    }

    public static Bitmap roundCorners(BitmapPool pool, Bitmap bitmap) {
        return roundCorners(pool, bitmap, radius);
    }

    private static Bitmap roundCorners(BitmapPool pool, Bitmap bitmap, float radius) {
        if (bitmap == null) return null;
        // Reuses a pooled bitmap of the same size when one is available, otherwise allocates a new
        // one; the area outside the rounded rectangle stays transparent.
        Bitmap result = pool.get(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        }

        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        // The rectangle matches the bitmap size exactly, so the CLAMP tiling mode never comes into
        // play.
        BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        paint.setShader(shader);
        paint.setAntiAlias(true);

        RectF rectF = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
        canvas.drawRoundRect(rectF, radius, radius, paint);

        return result;
    }

    public String getId() {
        // The radius is rounded, so radii of 12.0 and 12.4 px give the same id.
        return RoundedCornersTransformation.class.getName() + Math.round(cornerRadius);
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {

    }
}
