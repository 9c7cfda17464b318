/*
 * Options object that ThumbnailLoader reads: the context and cache folder are fixed at
 * construction, while the memory share and disk caching can be changed.
 */
package app.data.base.recover.core.helper.media.thumb;

import android.content.Context;

/**
 * Cache settings of the thumbnail loader.
 */
public class ImageCache {

    public static class ThumbnailOptions {
        public final Context context;
        public final String cacheDir;
        // share of the app's heap for decoded thumbnails of carved images
        public float memoryCacheRatio = 0.1f;
        // whether Glide keeps decoded file thumbnails on disk under its own cache
        public boolean diskCache = true;

        public ThumbnailOptions(Context context, String cacheDir) {
            this.context = context;
            this.cacheDir = cacheDir;
        }

        /**
         * ThumbnailLoader.init turns the ratio into kilobytes, so a 256 MB heap at 0.1 gives 26214
         * KB; set it before init.
         */
        public void setMemoryCacheRatio(float ratio) {
            memoryCacheRatio = ratio;
        }
    }
}
