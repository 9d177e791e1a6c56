/*
 * Creates map objects on one shared DXMapView: markers and polylines are added to the map before
 * they are returned, and scene groups are initialized against the view. setMapView must be called
 * first, because the field starts null and every create method hands the stored view to the new
 * object. Markers and polylines whose id is empty get a generated one, and that id is written back
 * into the caller's options object.
 */
package com.velsanix.map.container;

import com.velsanix.map.api.DXMapView;
import com.velsanix.map.model.DXDualMapMarker;
import com.velsanix.map.model.DXDualMapPolyline;
import com.velsanix.map.model.DXMarker;
import com.velsanix.map.model.DXMarkerOptions;
import com.velsanix.map.model.DXPolyline;
import com.velsanix.map.model.DXPolylineOptions;
import com.velsanix.map.scene.IdGenerator;
import com.velsanix.map.scene.SceneGroup;

/**
 * Builds dual-map markers, polylines and scene groups on the map view given through setMapView.
 */
public class DefaultObjectFactory extends ObjectFactory
{
    /**
     * Null until setMapView; objects created before that call receive a null view.
     */
    protected DXMapView mapView = null;

    @Override
    public void setMapView(DXMapView mapView)
    {
        this.mapView = mapView;
    }

    @Override
    public DXMarker createMarker(DXMarkerOptions markerOptions)
    {
        // An empty id is replaced with a generated one, so the marker reaches the map with a
        // non-empty id.
        if(markerOptions.getId().length() == 0)
        {
            // The generated id is stored in the caller's options, so reusing the same options
            // object keeps this id instead of generating a new one.
            markerOptions.setId(IdGenerator.generateId());
        }

        DXDualMapMarker marker = new DXDualMapMarker(mapView, markerOptions);
        // The marker is already on the map when it is returned.
        marker.addToMap();
        return marker;
    }

    @Override
    public DXPolyline createPolyline(DXPolylineOptions polylineOptions)
    {
        // Same empty-id rule as for markers.
        if(polylineOptions.getId().length() == 0)
        {
            polylineOptions.setId(IdGenerator.generateId());
        }

        // The options, including any id generated above, go to the new polyline unchanged.
        DXDualMapPolyline polyline = new DXDualMapPolyline(mapView, polylineOptions);
        polyline.addToMap();
        return polyline;
    }

    @Override
    public SceneGroup createSceneNode(String id, String name)
    {
        SceneGroup sceneGroup = new SceneGroup();
        sceneGroup.setId(id);
        sceneGroup.setName(name);
        // Id and name are set before initialize, so they are in place when the group binds to the
        // map view.
        sceneGroup.initialize(mapView);
        return sceneGroup;
    }

    @Override
    public String getPluginName()
    {
        // Registers under the base class name.
        return "ObjectFactory";
    }
}
