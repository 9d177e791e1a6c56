/*
 * Walks a scene group to union the bounds of markers and to find which building the indoor markers
 * belong to. collectBuildingInfo resets the collector's fields, then collectBounds fills the
 * shared bdidMap and the bounds. A building id is reported only when exactly one distinct id was
 * seen. The state lives in instance fields, so one instance should not run two collections at
 * once.
 */
package com.velsanix.map.scene;

import com.velsanix.foundation.geometry.DXLatLngBounds;
import com.velsanix.foundation.utils.SceneBoundsInfo;
import com.velsanix.map.model.DXMarker;

import java.util.HashMap;

public class BuildingInfoCollector
{
    public String buildingId = "";
    public String buildingName = "";

    protected HashMap<String, String> bdidMap = new HashMap<String, String>();

    public SceneBoundsInfo collectBuildingInfo(SceneManager sceneManager, SceneGroup node)
    {
        buildingId = "";
        buildingName = "";

        // Cleared on each call so that ids from an earlier walk do not count toward this one.
        bdidMap.clear();

        DXLatLngBounds bounds = new DXLatLngBounds();

        bounds.makeInvalid();

        collectBounds(sceneManager, node, bounds);

        SceneBoundsInfo buildingInfo = new SceneBoundsInfo();
        buildingInfo.bounds = bounds;
        buildingInfo.bdid = "";
        buildingInfo.buildingName = "";

        // Example: markers with ids A, A, B leave two keys, so bdid stays empty. Markers that all
        // carry A leave one key, and the loop copies A.
        if (bdidMap.size() == 1)
        {
            for (String key : bdidMap.keySet())
            {
                buildingInfo.bdid = bdidMap.get(key);
            }
            
            buildingInfo.buildingName = buildingName;
        }
        
        // An id of "out" counts as no building, so both fields are blanked.
        if (buildingInfo.bdid.equals("out"))
        {
            buildingInfo.buildingName = "";
            buildingInfo.bdid = "";
        }

        return buildingInfo;
    }

    protected void collectBounds(SceneManager sceneManager, SceneGroup node, DXLatLngBounds bounds)
    {
        for (SceneObject o : node.children)
        {
            if (o.getRtti().equals("DXSceneNode"))
            {
                collectBounds(sceneManager, (SceneGroup) o, bounds);
            }

            if (o.getRtti().equals("DXMarker"))
            {
                // Only indoor markers contribute ids, but every marker's bounds are merged below.
                if (o.getSceneObjectType() == SceneObject.INDOOR_OBJECT)
                {
                    DXMarker marker = (DXMarker) o;
                    // The id is both key and value, so the map works as a set of distinct building
                    // ids.
                    this.bdidMap.put(marker.getBDID(), marker.getBDID());
                }

                // marker
                DXLatLngBounds rect = o.getLatLngBounds();

                if (rect != null)
                {
                    bounds.include(rect);
                }
            }
            else if (o.getRtti().equals("DXRouteOverlay"))
            {
                // route
            }
        }
    }
}
