/*
 * Wraps a FileScanDataDao.FileTask so that each run of this Runnable calls the task's onFinished.
 */
package scan.image;

import cn.misatix.data.recover.core.recover.dao.FileScanDataDao;

public class FileScanTaskRunnable implements Runnable {
    public final FileScanDataDao.FileTask task;

    public FileScanTaskRunnable(FileScanDataDao.FileTask task) {
        this.task = task;
    }

    @Override
    public final void run() {
        task.onFinished();
    }
}
