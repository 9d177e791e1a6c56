/*
 * Notified, with no details, whenever the map screen is touched.
 */
package com.velsanix.map.api;

public interface DXOnScreenTouchedListener {
    void onScreenTouched();
}
