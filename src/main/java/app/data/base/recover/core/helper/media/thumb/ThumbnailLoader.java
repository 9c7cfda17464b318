/*
 * Shows fixed-size list thumbnails from two sources. A File goes straight to Glide at width ×
 * height. An ImageInfo byte range is decoded on the IO executor, scaled, cached in an LRU and
 * applied on the UI thread. Both paths write the view's tag, so a range decode that finishes after
 * the view was rebound no longer matches and is dropped. Until init runs there is no memory cache.
 */
package app.data.base.recover.core.helper.media.thumb;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.LruCache;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import java.io.File;

import app.recover.core.AppHolder;
import app.storage.media.BitmapDecoder;
import cn.misatix.data.recover.core.recover.entity.ImageInfo;

/**
 * Loads list thumbnails at a fixed size: image files through Glide, images carved out of cache
 * files (ImageInfo head/tail range) by decoding the range off the main thread.
 */
public class ThumbnailLoader {

    public interface Callback {
        void onLoaded(boolean hasImage);
    }

    private final Activity activity;
    private final int width;
    private final int height;
    private int placeholder;
    private ImageCache.ThumbnailOptions options;
    private LruCache<String, Bitmap> memoryCache;

    public ThumbnailLoader(Activity activity, int width, int height) {
        this.activity = activity;
        this.width = width;
        this.height = height;
    }

    public void setPlaceholder(int resId) {
        placeholder = resId;
    }

    public void init(FragmentManager fragmentManager, ImageCache.ThumbnailOptions options) {
        this.options = options;
        // maxMemory / 1024 gives kilobytes; the budget is the ratio of that, cut to an int and
        // kept at least 1.
        int kb = (int) (Runtime.getRuntime().maxMemory() / 1024 * options.memoryCacheRatio);
        memoryCache = new LruCache<String, Bitmap>(Math.max(kb, 1)) {
            @Override
            protected int sizeOf(String key, Bitmap value) {
                // Counted in KB to match the budget's unit.
                return value.getByteCount() / 1024;
            }
        };
    }

    public void load(File file, ImageView imageView, Callback callback) {
        // Drops any pending range decode's claim on this view.
        imageView.setTag(null);
        // Without options (before init), Glide's automatic disk caching is used.
        Glide.with(imageView).load(file).override(width, height).placeholder(placeholder)
                .diskCacheStrategy(options == null || options.diskCache ? DiskCacheStrategy.AUTOMATIC : DiskCacheStrategy.NONE)
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        callback.onLoaded(false);
                        // Returning true keeps Glide from applying its own failure handling to the
                        // view; only the callback learns of the failure.
                        return true;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        callback.onLoaded(true);
                        // Returning false lets Glide put the drawable into the view.
                        return false;
                    }
                }).into(imageView);
    }

    public void load(ImageInfo info, ImageView imageView, Callback callback) {
        // Cancels any Glide load still bound to the view, so it cannot overwrite the carved image
        // later.
        Glide.with(imageView).clear(imageView);
        // Two images carved from the same file differ by head index, so the head index is part of
        // the key.
        String key = info.getImgPath() + ":" + info.getHeadIndex();
        Bitmap cached = memoryCache == null ? null : memoryCache.get(key);
        if (cached != null) {
            imageView.setImageBitmap(cached);
            callback.onLoaded(true);
            return;
        }
        imageView.setTag(key);
        if (placeholder != 0) {
            imageView.setImageResource(placeholder);
        }
        AppHolder.getComponent().ioExecutor().execute(() -> {
            Bitmap bitmap = BitmapDecoder.decodeRange(info.getImgPath(), info.getHeadIndex(), info.getTailIndex(), Bitmap.Config.RGB_565);
            Bitmap thumb = null;
            if (bitmap != null) {
                // The larger ratio makes the thumb cover the whole box: 1000×500 into 100×100
                // scales by 0.2 to 200×100.
                float scale = Math.max((float) width / bitmap.getWidth(), (float) height / bitmap.getHeight());
                thumb = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                        Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
            }
            Bitmap result = thumb;
            activity.runOnUiThread(() -> {
                // Cached even when the view has moved on, so the next bind of that item hits the
                // cache.
                if (result != null && memoryCache != null) {
                    memoryCache.put(key, result);
                }
                // the view may have been rebound to another item meanwhile
                if (key.equals(imageView.getTag())) {
                    if (result != null) {
                        imageView.setImageBitmap(result);
                    }
                    // Runs only while the tag still matches; a stale decode never calls the
                    // callback.
                    callback.onLoaded(result != null);
                }
            });
        });
    }
}
