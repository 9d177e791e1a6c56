/*
 * Creation calls for map content: markers and polylines built from their option objects, and a
 * scene group built from an id and a name.
 */
package com.velsanix.map.container;

import com.velsanix.map.model.DXMarker;
import com.velsanix.map.model.DXMarkerOptions;
import com.velsanix.map.model.DXPolyline;
import com.velsanix.map.model.DXPolylineOptions;
import com.velsanix.map.scene.SceneGroup;

public interface MapViewDelegate
{
    public DXMarker createMarker(DXMarkerOptions markerOptions);

    public DXPolyline createPolyline(DXPolylineOptions polylineOptions);

    public SceneGroup createSceneNode(String id, String name);
}
