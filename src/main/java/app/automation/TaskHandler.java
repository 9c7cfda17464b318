/*
 * Turns backup progress messages into UI updates on the main thread. A message with what 13
 * becomes a BackupTypeOne event on EventBus. Any other what rewrites the loading text of the top
 * activity, but only when that activity is a RecoverPageView: 1002 shows the "second" value from
 * the message data, and anything else shows a fixed text.
 */
package app.automation;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.blankj.utilcode.util.ActivityUtils;

import app.backup.placeholder.BackupTypeOne;
import app.base.manager.EventBus;
import app.recover.ui.RecoverContract;

/**
 * Main-thread handler that the backup steps post their progress to (what: 1002 seconds left in
 * "second", 1003 decryption started, 13 decryption done).
 */
public class TaskHandler extends Handler {

    private static TaskHandler instance;

    private TaskHandler() {
        super(Looper.getMainLooper());
    }

    /**
     * Lazy and synchronized, so every sender shares one handler bound to the main looper.
     */
    public static synchronized TaskHandler getInstance() {
        if (instance == null) {
            instance = new TaskHandler();
        }
        return instance;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 13) {
            // the decrypted tar is ready: RecoverPresenter scans for it
            EventBus.getInstance().post(new BackupTypeOne());
        } else if (ActivityUtils.getTopActivity() instanceof RecoverContract.RecoverPageView) {
            // progress goes to the landing page's loading text
            ((RecoverContract.RecoverPageView) ActivityUtils.getTopActivity()).showMessage(msg.what == 1002
                    ? "正在解密备份数据，\n预计还需" + msg.getData().getInt("second") + "秒" : "正在解密备份数据...");
        }
    }
}
