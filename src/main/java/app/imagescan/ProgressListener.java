/*
 * Receives scan updates as a Bundle that ScanManager.notifyListener fills with a status code and
 * an optional message.
 */
package app.imagescan;

import android.os.Bundle;

public interface ProgressListener {
    void onUpdate(Bundle bundle);
}
