/*
 * In the example, it records the camera target, floor, zoom and bearing once a move ends.
 */
package com.velsanix.map.api;

import com.velsanix.map.model.DXCameraPosition;

public interface DXOnCameraChangeListener {
    void onCameraChangeFinish(DXCameraPosition camera);
}
