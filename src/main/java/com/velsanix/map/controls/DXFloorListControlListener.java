/*
 * Receives the info of the floor chosen in a floor list control.
 */
package com.velsanix.map.controls;

import com.velsanix.map.api.DXIndoorFloorInfo;

public interface DXFloorListControlListener {
    void onFloorListSelectChanged(DXIndoorFloorInfo floorInfo);
}
