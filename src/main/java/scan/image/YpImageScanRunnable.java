/*
 * Wraps an ImageScanDataDaoYp.FileScanTask so that each run of this Runnable calls the task's
 * notifyUpdate.
 */
package scan.image;

import cn.misatix.data.recover.core.recover.dao.ImageScanDataDaoYp;

public final class YpImageScanRunnable implements Runnable {
    public final ImageScanDataDaoYp.FileScanTask task;

    public YpImageScanRunnable(ImageScanDataDaoYp.FileScanTask task) {
        this.task = task;
    }

    @Override
    public final void run() {
        this.task.notifyUpdate();
    }
}
