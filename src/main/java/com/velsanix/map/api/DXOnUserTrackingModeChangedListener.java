/*
 * Receives the new user tracking mode: none, follow, or follow with heading.
 */
package com.velsanix.map.api;

import com.velsanix.map.interfaces.DXUserTrackingMode;

public interface DXOnUserTrackingModeChangedListener {
    void onUserTrackingModeChanged(DXUserTrackingMode mode);
}
