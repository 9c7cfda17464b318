/*
 * Callback reporting whether a gesture completed or was cancelled, receiving that gesture's
 * description.
 */
package app.accessibility.gesture;

import android.accessibilityservice.GestureDescription;

public interface GestureResultListener {
	void onGestureCompleted(GestureDescription gestureDescription);
	void onGestureCancelled(GestureDescription gestureDescription);
}
