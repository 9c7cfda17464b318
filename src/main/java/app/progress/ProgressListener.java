/*
 * Callback interface that receives progress updates as a float percentage.
 */
package app.progress;

public interface ProgressListener {
    void onProgress(float percentage);
}
