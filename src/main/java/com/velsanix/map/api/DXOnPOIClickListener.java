/*
 * Receives the DXPoi of a point of interest the user clicked.
 */
package com.velsanix.map.api;

public interface DXOnPOIClickListener {
    void onPOIClick(DXPoi poi);
}
