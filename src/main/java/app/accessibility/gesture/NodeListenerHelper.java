package app.accessibility.gesture;

public final class NodeListenerHelper {
	/**
	 * The listener is not stored, so no callbacks on it follow from this call.
	 */
	public static void attachNodeListener(NodeEventListener listener) {
		// Does nothing with the listener.
	}
}
