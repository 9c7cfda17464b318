/* Stand-in for AgentWeb (com.just.agentweb, not served here): forwards the activity's lifecycle to
 * the WebView. */
package com.just.agentweb;

/**
 * Has no onDestroy, unlike AgentWeb's WebLifeCycle, so the WebView is never destroyed through it.
 */
public interface WebLifeCycle {
    void onResume();

    void onPause();
}
