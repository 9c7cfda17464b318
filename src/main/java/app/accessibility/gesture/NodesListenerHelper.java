package app.accessibility.gesture;

public final class NodesListenerHelper {
	/**
	 * The listener is not stored, so no callbacks on it follow from this call.
	 */
	public static void attachNodesListener(NodesEventListener listener) {
		// Does nothing with the listener.
	}
}
