/*
 * A shared holder, created eagerly, with public mutable fields: bdid and activeFloorId start null
 * and the floor map starts empty, keeping floors in the order they are put.
 */
package com.velsanix.foundation.utils;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The building the single-page map view shows; its floors keyed by id, in insertion order.
 */
public class IndoorBuildingData {
    private static final IndoorBuildingData INSTANCE = new IndoorBuildingData();

    public String bdid;
    public String activeFloorId;
    public Map<String, IndoorFloorData> floors = new LinkedHashMap<String, IndoorFloorData>();

    public static IndoorBuildingData getInstance() {
        return INSTANCE;
    }
}
