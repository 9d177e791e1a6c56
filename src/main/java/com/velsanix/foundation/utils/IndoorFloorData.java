/*
 * Public fields for one floor of IndoorBuildingData; they start null and zero.
 */
package com.velsanix.foundation.utils;

public class IndoorFloorData {
    public String id;
    public int index;
    public String name;
}
