/*
 * Mutable wrapper around a single ImageInfo, exposed both as a public field and through a getter
 * and setter.
 */
package app.image.holder;

import cn.misatix.data.recover.core.recover.entity.ImageInfo;

public class ImageInfoBox {
    public ImageInfo imageInfo;
    public ImageInfoBox(ImageInfo imageInfo) {
        this.imageInfo = imageInfo;
    }

    public ImageInfo getImageInfo() {
        return imageInfo;
    }

    public void setImageInfo(ImageInfo imageInfo) {
        this.imageInfo = imageInfo;
    }
}
