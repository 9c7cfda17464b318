/* Stand-in for the Umeng share SDK (not served here): an image to share, from a file or a drawable
 * resource, with an optional thumbnail. */
package com.umeng.socialize.media;

import android.content.Context;

import java.io.File;

/**
 * Lacks the Umeng SDK's constructors for a URL, a Bitmap or a byte array.
 */
public class UMImage {
    public final File file;
    public final int resId;
    public UMImage thumb;

    public UMImage(Context context, File file) {
        this.file = file;
        this.resId = 0;
    }

    public UMImage(Context context, int resId) {
        this.file = null;
        this.resId = resId;
    }

    public void setThumb(UMImage thumb) {
        this.thumb = thumb;
    }
}
