/*
 * A ContextWrapper built over an Activity, so its calls delegate to that activity.
 */
package com.velsanix.wktinterface;

import android.app.Activity;
import android.content.ContextWrapper;

/**
 * The Context of a page container: the hosting activity, wrapped.
 */
public class CordovaContext extends ContextWrapper {
    public CordovaContext(Activity activity) {
        super(activity);
    }
}
