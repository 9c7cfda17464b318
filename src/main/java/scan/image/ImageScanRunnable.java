/*
 * Wraps an ImageScanDataDao.DocumentImageTask so that each run of this Runnable calls the task's
 * onScanned.
 */
package scan.image;

import cn.misatix.data.recover.core.recover.dao.ImageScanDataDao;

public final class ImageScanRunnable implements Runnable {
    public final ImageScanDataDao.DocumentImageTask task;

    public ImageScanRunnable(ImageScanDataDao.DocumentImageTask task) {
        this.task = task;
    }

    @Override
    public final void run() {
        this.task.onScanned();
    }
}
