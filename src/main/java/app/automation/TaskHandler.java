package app.automation;

import android.os.Handler;
import android.os.Looper;

/**
 * Main-thread handler that the backup steps post their progress to (what: 1002 seconds left in
 * "second", 1003 decryption started, 13 decryption done).
 */
public class TaskHandler extends Handler {

    private static TaskHandler instance;

    private TaskHandler() {
        super(Looper.getMainLooper());
    }

    public static synchronized TaskHandler getInstance() {
        if (instance == null) {
            instance = new TaskHandler();
        }
        return instance;
    }
}
