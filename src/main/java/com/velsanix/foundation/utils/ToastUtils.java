/*
 * A static wrapper for short toasts; the activity is the toast's context, so it must still be
 * alive.
 */
package com.velsanix.foundation.utils;

import android.app.Activity;
import android.widget.Toast;

public class ToastUtils {
    /**
     * A short toast; call on the UI thread.
     */
    public static void show(Activity activity, String text) {
        Toast.makeText(activity, text, Toast.LENGTH_SHORT).show();
    }
}
