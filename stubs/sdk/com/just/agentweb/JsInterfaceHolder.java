/* Stand-in for AgentWeb (com.just.agentweb, not served here): exposes Java objects to page script
 * (WebView.addJavascriptInterface). */
package com.just.agentweb;

public interface JsInterfaceHolder {
    JsInterfaceHolder addJavaObject(String name, Object object);
}
