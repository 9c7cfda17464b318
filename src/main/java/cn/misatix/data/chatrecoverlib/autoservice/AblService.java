/*
 * Holds no state and overrides only the two required callbacks, both empty, so every event the
 * system delivers is discarded.
 */
package cn.misatix.data.chatrecoverlib.autoservice;

import android.accessibilityservice.AccessibilityService;
import android.view.accessibility.AccessibilityEvent;

/**
 * The app's accessibility service. The backup page only checks whether the user has turned it
 * on (BackUpNewV7Activity.isAccessibilityServiceEnabled); it acts on no window events itself.
 */
public class AblService extends AccessibilityService {

    @Override
    public void onAccessibilityEvent(AccessibilityEvent event) {
    }

    @Override
    public void onInterrupt() {
    }
}
