/*
 * Callback told when a single accessibility node becomes available or is cleared.
 */
package app.accessibility.gesture;

import android.view.accessibility.AccessibilityNodeInfo;

public interface NodeEventListener {
	void onNodeReady(AccessibilityNodeInfo node);
	void onNodeCleared();
}
