/*
 * Gives map pages the app-wide token that SdkSettings holds, read fresh on every call.
 */
package com.velsanix.foundation.api;

import com.velsanix.foundation.utils.SdkSettings;

public class DXSDK {
    /**
     * The token from SdkSettings, handed to each map page.
     */
    public static String getToken() {
        return SdkSettings.getInstance().getToken();
    }
}
