/*
 * Wraps a FileScanDataDao.DocumentFileTask so that each run of this Runnable calls the task's
 * onFinished.
 */
package scan.task;

import cn.misatix.data.recover.core.recover.dao.FileScanDataDao;

public class FileScanRunnable implements Runnable {
    public final FileScanDataDao.DocumentFileTask task;

    public FileScanRunnable(FileScanDataDao.DocumentFileTask task) {
        this.task = task;
    }

    @Override
    public final void run() {
        task.onFinished();
    }
}
