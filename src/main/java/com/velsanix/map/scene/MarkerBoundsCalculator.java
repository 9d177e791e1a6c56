/*
 * Unions the bounds of every marker under a scene group, indoor or outdoor, walking nested groups
 * as well. The groups themselves add no bounds. The public key fields are reset on each call.
 */
package com.velsanix.map.scene;

import com.velsanix.foundation.geometry.DXLatLngBounds;
import com.velsanix.map.model.DXMarker;

import java.util.ArrayList;

public class MarkerBoundsCalculator
{
    public String primaryKey = "";
    public String secondaryKey = "";
    protected ArrayList<String> visitedKeys = new ArrayList<String>();

    public DXLatLngBounds calculateMarkerBounds(SceneManager sceneManager, SceneGroup node)
    {
        primaryKey = "";
        secondaryKey = "";

        DXLatLngBounds bounds = new DXLatLngBounds();
        // The box starts invalid and is returned as makeInvalid left it when no marker has bounds.
        bounds.makeInvalid();

        accumulateMarkerBounds(sceneManager, node, bounds);

        return bounds;
    }

    protected void accumulateMarkerBounds(SceneManager sceneManager, SceneGroup node, DXLatLngBounds bounds)
    {
        for (SceneObject o : node.children)
        {
            if (o.getRtti().equals("DXSceneNode"))
            {
                accumulateMarkerBounds(sceneManager, (SceneGroup) o, bounds);
            }

            if (o.getRtti().equals("DXMarker"))
            {
                DXMarker marker = (DXMarker) o;

                // 判断 marker 类型 - 室内/室外
                if (marker.getSceneObjectType() == SceneObject.INDOOR_OBJECT)
                {
                }

                // A marker that returns null is skipped and leaves the box as it was.
                DXLatLngBounds rect = o.getLatLngBounds();

                if (rect != null)
                {
                    bounds.include(rect);
                }
            }
        }
    }
}
