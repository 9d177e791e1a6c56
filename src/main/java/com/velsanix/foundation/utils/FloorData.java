/*
 * Filled by IndoorDataManager.loadSceneConfig, one object for each entry of the floors array in
 * scene.json.
 */
package com.velsanix.foundation.utils;

/**
 * One floor of scene.json: id, index (lower floors lower) and display name.
 */
public class FloorData {
    public String floorId;
    public int floorIndex;
    public String floorName;
}
