/*
 * Shared scan constants; the interval of 2000 ms is two seconds.
 */
package scan.config;

public class ScanConstants {
    /**
     * 定时回调的时间间隔
     */
    public static final int INTERVAL_MS = 2000;
}
