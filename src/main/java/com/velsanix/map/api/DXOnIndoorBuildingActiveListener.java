/*
 * Receives the info of an indoor building when it becomes active.
 */
package com.velsanix.map.api;

public interface DXOnIndoorBuildingActiveListener {
    void OnIndoorBuildingActive(DXIndoorBuildingInfo buildingInfo);
}
