/*
 * A value object for one answer to a page call, which the web view turns into JavaScript text.
 */
package com.velsanix.wktinterface;

import org.json.JSONObject;

/**
 * A plugin's answer: a status, a message (a string, a JSON object, a number or nothing) and
 * whether the page keeps the callback for later answers.
 */
public class PluginResult {
    public enum Status { OK, ERROR }

    /**
     * Its enum name, OK or ERROR, is the status string the page receives.
     */
    final Status status;
    final Object message;
    /**
     * False unless setKeepCallback(true) is called.
     */
    boolean keepCallback = false;

    public PluginResult(Status status, String message) {
        this(status, (Object) message);
    }

    public PluginResult(Status status, JSONObject message) {
        this(status, (Object) message);
    }

    /**
     * Package-private: other message types, such as the numbers and nulls sent by CallbackContext,
     * can only come from this package.
     */
    PluginResult(Status status, Object message) {
        this.status = status;
        this.message = message;
    }

    public void setKeepCallback(boolean keepCallback) {
        this.keepCallback = keepCallback;
    }

    /**
     * The message as a JavaScript literal: strings quoted, other values in their JSON form.
     */
    String messageAsJs() {
        // A string a"b becomes "a\"b", a JSONObject becomes its JSON text, 3 becomes 3 and null
        // becomes null.
        return message instanceof String ? JSONObject.quote((String) message) : String.valueOf(message);
    }
}
