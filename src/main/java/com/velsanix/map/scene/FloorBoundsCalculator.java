/*
 * Unions the bounds of the markers on one floor, matched by floor id, across a scene group and all
 * nested groups. Objects that are not markers are skipped, group objects included. The accumulator
 * starts invalid and is returned unchanged when no marker on that floor has bounds.
 */
package com.velsanix.map.scene;

import com.velsanix.foundation.geometry.DXLatLngBounds;
import com.velsanix.map.model.DXMarker;

public class FloorBoundsCalculator
{
    public DXLatLngBounds calculateFloorBounds(SceneManager sceneManager, SceneGroup node, String fid)
    {
        DXLatLngBounds bounds = new DXLatLngBounds();
        bounds.makeInvalid();

        accumulateFloorBounds(sceneManager, node, bounds, fid);

        return bounds;
    }

    protected void accumulateFloorBounds(SceneManager sceneManager, SceneGroup node, DXLatLngBounds bounds, String fid)
    {
        for (SceneObject o : node.children)
        {
            if (o.getRtti().equals("DXSceneNode"))
            {
                accumulateFloorBounds(sceneManager, (SceneGroup) o, bounds, fid);
            }

            // Unlike the all-bounds walk, the groups' own bounds are not merged here, only the
            // markers'.
            if (o.getRtti().equals("DXMarker"))
            {
                DXMarker marker = (DXMarker) o;
                // Exact, case-sensitive match: fid "F2" takes only markers whose floor id is
                // exactly "F2".
                if (marker.getFloorId().equals(fid))
                {
                    // marker
                    DXLatLngBounds rect = o.getLatLngBounds();

                    if (rect != null)
                    {
                        bounds.include(rect);
                    }
                }
            }
        }
    }

}
