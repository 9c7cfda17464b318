/*
 * Holds a single-thread executor, so background tasks run one at a time in the order submitted.
 * Next to it is an Executor that posts each task to the main looper's queue.
 */
package app.recover.core.component;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * App-wide executors: one for disk/decoding work, one that posts to the main thread.
 */
public class ScanComponent {
    private final ExecutorService ioExecutor = Executors.newSingleThreadExecutor();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Executor mainExecutor = mainHandler::post;

    public ExecutorService ioExecutor() {
        return ioExecutor;
    }

    public Executor mainExecutor() {
        return mainExecutor;
    }
}
