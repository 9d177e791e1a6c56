/*
 * An eager singleton read by DXSDK.getToken. The token starts as "" and crypt mode starts off; the
 * setters replace values with no checks, so a null token is stored as given.
 */
package com.velsanix.foundation.utils;

/**
 * App-wide settings: the token handed to the map pages, and whether bundled pages are read from
 * encrypted storage instead of the assets.
 */
public class SdkSettings {
    private static final SdkSettings INSTANCE = new SdkSettings();

    private boolean cryptMode = false;
    private String token = "";

    public static SdkSettings getInstance() {
        return INSTANCE;
    }

    public boolean isCryptMode() {
        return cryptMode;
    }

    public void setCryptMode(boolean cryptMode) {
        this.cryptMode = cryptMode;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
