/*
 * Holds one building-list entry filled by DataLoader.loadData; both fields can be set, but only
 * the id can be read back.
 */
package com.velsanix.foundation.entity;

/**
 * One entry of the building list: the building id and its display name.
 */
public class BuildingEntity {
    private String buildingId;
    private String name;

    public String getBuildingId() {
        return buildingId;
    }

    public void setBuildingId(String buildingId) {
        this.buildingId = buildingId;
    }

    public void setName(String name) {
        this.name = name;
    }
}
