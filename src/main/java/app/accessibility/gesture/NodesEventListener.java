/*
 * Like the single-node listener, but readiness delivers a list of accessibility nodes.
 */
package app.accessibility.gesture;

import android.view.accessibility.AccessibilityNodeInfo;

import java.util.List;

public interface NodesEventListener {
	void onNodesReady(List<AccessibilityNodeInfo> nodes);
	void onNodesCleared();
}
