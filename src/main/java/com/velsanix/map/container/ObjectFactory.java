package com.velsanix.map.container;

import com.velsanix.foundation.registry.RegistryEntry;
import com.velsanix.map.api.DXMapView;
import com.velsanix.map.model.DXMarker;
import com.velsanix.map.model.DXMarkerOptions;
import com.velsanix.map.model.DXPolyline;
import com.velsanix.map.model.DXPolylineOptions;
import com.velsanix.map.scene.SceneGroup;

/**
 * Registry plugin that builds map objects. DefaultObjectFactory reads the view given to setMapView in
 * each create call.
 */
public abstract class ObjectFactory implements RegistryEntry, MapViewDelegate
{
    /**
     * 设置mapView
     */
    public abstract void setMapView(final DXMapView mapView);

    /**
     * 创建一个Marker
     */
    @Override
    public abstract DXMarker createMarker(DXMarkerOptions markerOptions);

    @Override
    public abstract DXPolyline createPolyline(DXPolylineOptions polylineOptions);

    @Override
    public abstract SceneGroup createSceneNode(String id, String name);
}
