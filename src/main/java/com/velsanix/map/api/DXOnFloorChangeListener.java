/*
 * A callback that receives the id of the floor now shown.
 */
package com.velsanix.map.api;

public interface DXOnFloorChangeListener {
    void onFloorChange(String newFloorId);
}
