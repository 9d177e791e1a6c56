/*
 * Names the two map view modes, a tilted 3D view and a flat 2D one.
 */
package com.velsanix.map.api;

/**
 * Map view mode. DXMapView.setViewMode gives 3D a 30-degree tilt and 2D none.
 */
public enum DXViewMode {
    DXVIEW_MODE_3D, DXVIEW_MODE_2D
}
