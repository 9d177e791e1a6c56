/*
 * Plain holder for one floor's id, name and index, as kept in DXIndoorBuildingInfo.floorList.
 */
package com.velsanix.map.api;

public class DXIndoorFloorInfo {
    public String floorId;
    public String floorName;
    public int floorIndex;
}
