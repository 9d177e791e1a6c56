/*
 * Callback with a single method, stored by DXBaseView through setScreenTouchedListener.
 */
package com.velsanix.map.core;

public interface ScreenTouchedListener {
    public abstract void onScreenTouched();
}
