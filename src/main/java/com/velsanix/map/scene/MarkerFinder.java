/*
 * Finds a marker by exact name under a scene group. Nested groups are searched before the markers
 * that follow them in the same list. The match is kept in foundMarker, which findMarkerByName
 * clears first and then returns.
 */
package com.velsanix.map.scene;

import com.velsanix.map.model.DXMarker;

public class MarkerFinder
{
    public DXMarker foundMarker = null;

    public DXMarker findMarkerByName(SceneManager sceneManager, SceneGroup node, String name)
    {
        foundMarker = null;
        searchMarkerByName(sceneManager, node, name);
        return foundMarker;
    }

    protected void searchMarkerByName(SceneManager sceneManager, SceneGroup node, String name)
    {
        for (SceneObject o : node.children)
        {
            if (o.getRtti().equals("DXSceneNode"))
            {
                searchMarkerByName(sceneManager, (SceneGroup) o, name);
            }

            if (o.getRtti().equals("DXMarker"))
            {
                DXMarker marker = (DXMarker) o;

                if (marker.getName().equals(name))
                {
                    foundMarker = marker;
                    // The return ends only this level. Outer levels keep looping, so a match found
                    // later in an outer level overwrites this one.
                    return;
                }
            }
        }
    }
}
