/*
 * Callback that receives progress as an integer percentage.
 */
package app.util2;

public interface ProgressListener {
    void onProgress(int percent);
}
