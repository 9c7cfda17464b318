/*
 * Wraps an ImageScanDataDao.FileImageTask so that each run of this Runnable calls the task's
 * onScanned.
 */
package scan.image;

import cn.misatix.data.recover.core.recover.dao.ImageScanDataDao;

public final class ImageScanTaskRunnable implements Runnable {
    public final ImageScanDataDao.FileImageTask task;

    public ImageScanTaskRunnable(ImageScanDataDao.FileImageTask task) {
        this.task = task;
    }

    @Override
    public final void run() {
        this.task.onScanned();
    }
}
