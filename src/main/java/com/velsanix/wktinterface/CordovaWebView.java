/*
 * Ties a WebView to a fixed table of three plugins, which the constructor builds and initializes,
 * passing this object to each as both host and web view. exec is the path into Java and
 * sendPluginResult the path back; CallbackContext links the two by carrying the call's id. A
 * single timer on the main looper watches page loads: loadUrl starts it, and onPageFinished,
 * unload, destroy and the next loadUrl cancel it.
 */
package com.velsanix.wktinterface;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.velsanix.map.interfaces.DXCommandInvokeDelegate;
import com.velsanix.wktinterface.plugins.api.JSBridge;
import com.velsanix.wktinterface.plugins.system.SpeakNative;
import com.velsanix.wktinterface.plugins.system.SystemVolume;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The page engine of DXWebView and CordovaFragment: owns the WebView and one instance of each
 * plugin, by service name, and is their CordovaInterface. The page calls
 * DXBridge.exec(service, action, callbackId, argsJson); each answer comes back as
 * DXBridgeCallback(callbackId, status, message, keepCallback). Plugins and answers run on the UI
 * thread.
 */
public class CordovaWebView implements CordovaInterface {
    public static final String JS_INTERFACE = "DXBridge";
    public static final String JS_CALLBACK = "DXBridgeCallback";
    /**
     * A page that has not finished loading this long after loadUrl makes every plugin get
     * onMessage("onWebviewTimeOut").
     */
    public static final long PAGE_LOAD_TIMEOUT_MS = 20000;

    /**
     * Created in the constructor; DXWebView and CordovaFragment add this same view to their
     * layouts.
     */
    final WebView webView;
    /**
     * Also registered under the service name JSBridge, so the page reaches it through exec while
     * the hosts call it directly.
     */
    final JSBridge jsBridge = new JSBridge();
    /**
     * Keyed by service name and filled only in the constructor, so the set of services is fixed
     * for the life of the engine.
     */
    private final Map<String, CordovaPlugin> plugins = new HashMap<String, CordovaPlugin>();
    private final Activity activity;
    private final DXCommandInvokeDelegate invokeDelegate;
    /**
     * Bound to the main looper, so the timeout runs on the UI thread as the plugins do.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * A single Runnable instance, so removeCallbacks cancels exactly the pending timeout.
     */
    private final Runnable timeout = () -> {
        for (CordovaPlugin plugin : plugins.values()) {
            plugin.onMessage("onWebviewTimeOut", null);
        }
    };

    @SuppressLint("SetJavaScriptEnabled")
    CordovaWebView(Activity activity, DXCommandInvokeDelegate invokeDelegate) {
        this.activity = activity;
        this.invokeDelegate = invokeDelegate;
        webView = new WebView(activity);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // Any finished load cancels the pending timeout warning.
                handler.removeCallbacks(timeout);
            }
        });
        // Exposes this object to page scripts as DXBridge; only methods marked
        // @JavascriptInterface, here exec, can be called from the page.
        webView.addJavascriptInterface(this, JS_INTERFACE);
        plugins.put("JSBridge", jsBridge);
        plugins.put("SpeakNative", new SpeakNative());
        plugins.put("SystemVolume", new SystemVolume());
        for (CordovaPlugin plugin : plugins.values()) {
            plugin.initialize(this, this);
        }
    }

    /**
     * The page's one entry point. An unknown service, an action the plugin does not handle, bad
     * arguments or a failure in the plugin answer the callback with an error.
     */
    @JavascriptInterface
    public void exec(String service, String action, String callbackId, String argsJson) {
        // The WebView calls exec on a background thread, so the work moves to the UI thread.
        activity.runOnUiThread(() -> {
            CallbackContext callbackContext = new CallbackContext(callbackId, this);
            CordovaPlugin plugin = plugins.get(service);
            try {
                if (plugin == null) {
                    callbackContext.error("Unknown service: " + service);
                } else if (!plugin.execute(action, new JSONArray(argsJson), callbackContext)) {
                    callbackContext.error("Unknown action: " + service + "." + action);
                }
            } catch (Exception e) {
                // The error text is the exception's toString, which is its class name followed by
                // its message.
                callbackContext.error(e.toString());
            }
        });
    }

    void sendPluginResult(String callbackId, PluginResult result) {
        // Quoting the id and the status keeps both valid string literals; id cb7, status OK,
        // message done and keepCallback false give DXBridgeCallback("cb7", "OK", "done", false).
        String js = JS_CALLBACK + "(" + JSONObject.quote(callbackId) + ", " + JSONObject.quote(result.status.name())
                + ", " + result.messageAsJs() + ", " + result.keepCallback + ")";
        // Posted to the UI thread because answers may come from any thread and WebView calls
        // belong on the UI thread.
        activity.runOnUiThread(() -> webView.evaluateJavascript(js, null));
    }

    void loadUrl(String url) {
        // Any earlier timer is cleared first, so only the newest load can time out.
        handler.removeCallbacks(timeout);
        webView.loadUrl(url);
        // Started after the load begins; it fires unless the page finishes first.
        handler.postDelayed(timeout, PAGE_LOAD_TIMEOUT_MS);
    }

    /**
     * Drops the page but keeps the WebView and its plugins.
     */
    void unload() {
        handler.removeCallbacks(timeout);
        // The blank page is loaded without starting the timer.
        webView.loadUrl("about:blank");
    }

    void destroy() {
        // Cancelled before destroy, so a timeout never reaches the plugins of a destroyed view.
        handler.removeCallbacks(timeout);
        webView.destroy();
    }

    @Override
    public Activity getActivity() {
        return activity;
    }

    @Override
    public DXCommandInvokeDelegate getCommonInvokeInterface() {
        return invokeDelegate;
    }
}
