/*
 * Binds one callback id to the web view that sends its answers, and wraps each outcome in a
 * PluginResult.
 */
package com.velsanix.wktinterface;

/**
 * Answers one exec call of the page, by its callback id. A result with keepCallback set leaves
 * the callback open, so the same context can answer again.
 */
public class CallbackContext {
    private final String callbackId;
    private final CordovaWebView webView;

    /**
     * Package-private: CordovaWebView.exec creates one of these for each call.
     */
    CallbackContext(String callbackId, CordovaWebView webView) {
        this.callbackId = callbackId;
        this.webView = webView;
    }

    public void sendPluginResult(PluginResult result) {
        webView.sendPluginResult(callbackId, result);
    }

    public void success() {
        // The cast selects the Object constructor, so the message is null and the page receives
        // the literal null.
        sendPluginResult(new PluginResult(PluginResult.Status.OK, (Object) null));
    }

    public void success(int message) {
        // The int is autoboxed and goes to the Object constructor, so the page receives the number
        // unquoted.
        sendPluginResult(new PluginResult(PluginResult.Status.OK, message));
    }

    public void error(String message) {
        sendPluginResult(new PluginResult(PluginResult.Status.ERROR, message));
    }
}
