/*
 * Writes warnings to the Android log under one fixed tag.
 */
package com.velsanix.foundation.log;

import android.util.Log;

public class Logger {
    private static final String TAG = "VelsanixSDK";

    public static void warn(String text) {
        Log.w(TAG, text);
    }
}
