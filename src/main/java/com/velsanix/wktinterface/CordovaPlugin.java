/*
 * The base for services: initialize stores the host and the web view, and the default methods
 * answer nothing.
 */
package com.velsanix.wktinterface;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * A service the page reaches by name through CordovaWebView. execute answers an action; false
 * means the action is unknown, and the page then gets an error.
 */
public class CordovaPlugin {
    public CordovaInterface cordova;
    public CordovaWebView webView;

    /**
     * Called once, right after the web view creates the plugin.
     */
    public void initialize(CordovaInterface cordova, CordovaWebView webView) {
        this.cordova = cordova;
        this.webView = webView;
    }

    public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {
        // Returns false for every action, so a subclass that does not override execute makes each
        // call fail as unknown.
        return false;
    }

    /**
     * A message from the web view itself, such as "onWebviewTimeOut".
     */
    public Object onMessage(String id, Object data) {
        // Null by default; the web view ignores the returned value when it sends the timeout
        // message.
        return null;
    }
}
