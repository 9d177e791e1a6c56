/*
 * Common contract for map views. It covers reading the camera, building and current floor; moving
 * the camera to a pose or fitting bounds; changing floor; camera-change notification; removing
 * scene objects; saving and restoring view state; and feeding in location updates.
 */
package com.velsanix.map.api;

import com.velsanix.foundation.entity.DXLocation;
import com.velsanix.foundation.geometry.DXLatLngBounds;
import com.velsanix.map.model.DXCameraPosition;
import com.velsanix.map.scene.SceneObject;

public interface IDXMapBase {
    DXIndoorBuildingInfo getCurrentBuildingInfo();
    DXCameraPosition getCameraPosition();
    String getCurrentFloorId();
    void zoomIn();
    void zoomOut();

    void moveTo(double lon,double lat,String bdid,String floorId,float tiltDeg,float headingDeg,float level);
    void flyToBoundary(DXLatLngBounds bounds,String bdid,String floorId,int durationms);

    void changeFloor(String floorId);
    void setOnCameraChangeListener(DXOnCameraChangeListener listener);
    void removeFeature(SceneObject sceneNode);

    DXMapViewState pushState(boolean restorePos);
    void popState();
    void updateLocation(DXLocation loc);
}
