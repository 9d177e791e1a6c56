/*
 * A scene object for a polyline that holds its points, texture path, width and the options it was
 * built from.
 */
package com.velsanix.map.model;

import com.velsanix.foundation.geometry.DXLatLng;
import com.velsanix.map.scene.SceneObject;

import java.util.List;

/**
 * Polyline data holder. PolylineOverlay draws it indoors; DXDualMapPolyline keeps the options and
 * routes it to the indoor or outdoor map.
 */
public class DXPolyline extends SceneObject {
    protected List<DXLatLng> _points = null;
    protected String _texturePath = "";
    protected float _width = 0;
    protected DXPolylineOptions polylineOptions;

    public DXPolyline() {
        // Fills the inherited _rtti tag with the class name.
        _rtti = "DXPolyline";
    }
}
