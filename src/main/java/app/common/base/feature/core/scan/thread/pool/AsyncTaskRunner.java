/*
 * Hands each runnable to the main executor provided by AppHolder's component, adding nothing else.
 */
package app.common.base.feature.core.scan.thread.pool;

import app.recover.core.AppHolder;

/**
 * Runs the scanners' progress callbacks on the main thread.
 */
public class AsyncTaskRunner {

    public static void post(Runnable runnable) {
        AppHolder.getComponent().mainExecutor().execute(runnable);
    }
}
