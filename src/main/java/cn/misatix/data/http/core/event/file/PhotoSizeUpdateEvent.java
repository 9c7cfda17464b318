/*
 * Wraps one PhotoSizeBean in a mutable holder. The constructor, setter and public field all share
 * a single reference, and assignment makes no copy.
 */
package cn.misatix.data.http.core.event.file;

import cn.misatix.data.http.core.bean.picture.PhotoSizeBean;

public class PhotoSizeUpdateEvent {
    public PhotoSizeBean sizeBean;

    public PhotoSizeUpdateEvent(PhotoSizeBean sizeBean) {
        this.sizeBean = sizeBean;
    }

    public void setSizeBean(PhotoSizeBean sizeBean) {
        this.sizeBean = sizeBean;
    }

    public PhotoSizeBean getSizeBean() {
        return sizeBean;
    }
}
