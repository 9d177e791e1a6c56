/*
 * Gives plugins their host activity and the command delegate; CordovaWebView implements this and
 * passes itself to each plugin.
 */
package com.velsanix.wktinterface;

import android.app.Activity;

import com.velsanix.map.interfaces.DXCommandInvokeDelegate;

/**
 * What a plugin may use of its host: the activity, and the delegate that receives the page's
 * commands (postMessage, invokeCallback, timeouts).
 */
public interface CordovaInterface {
    Activity getActivity();

    DXCommandInvokeDelegate getCommonInvokeInterface();
}
