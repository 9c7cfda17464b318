/*
 * Holds one ImageInfo reference that callers can read or replace, either directly through the
 * public field or through the accessor pair.
 */
package app.image.holder;

import cn.misatix.data.recover.core.recover.entity.ImageInfo;

public class ImageInfoHolder {
    public ImageInfo imageInfo;
    public ImageInfoHolder(ImageInfo imageInfo) {
        this.imageInfo = imageInfo;
    }

    public ImageInfo getImageInfo() {
        return imageInfo;
    }

    public void setImageInfo(ImageInfo imageInfo) {
        this.imageInfo = imageInfo;
    }
}
