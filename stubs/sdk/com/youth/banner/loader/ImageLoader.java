/* Stand-in for the Banner library 1.4.x (com.youth.banner, not served here): the caller's loader
 * that fills one banner page's ImageView from one item given to Banner.setImages. */
package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

public abstract class ImageLoader {
    public abstract void displayImage(Context context, Object path, ImageView imageView);
}
