/*
 * Receives the new map type (indoor, outdoor or unknown) after a change.
 */
package com.velsanix.map.api;

import com.velsanix.map.interfaces.DXMapType;

public interface DXOnMapTypeChangedListener {
    void onMapTypeChnagedChanged(DXMapType newType);
}
