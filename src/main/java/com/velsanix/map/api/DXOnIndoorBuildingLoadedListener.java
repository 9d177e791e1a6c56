/*
 * Receives the info of an indoor building once it has loaded.
 */
package com.velsanix.map.api;

public interface DXOnIndoorBuildingLoadedListener {
    void OnIndoorBuildingLoaded(DXIndoorBuildingInfo buildingInfo);
}
