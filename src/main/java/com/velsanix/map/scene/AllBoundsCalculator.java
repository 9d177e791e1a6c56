/*
 * Computes the union of lat/lng bounds of every object under a scene group. It walks nested groups
 * depth-first and merges each object's bounds into one accumulator that starts invalid.
 */
package com.velsanix.map.scene;

import com.velsanix.foundation.geometry.DXLatLngBounds;

public class AllBoundsCalculator
{
    // 更新场景下所有元素边界
    public DXLatLngBounds calculateAllBounds(SceneManager sceneManager, SceneGroup node)
    {
        DXLatLngBounds bounds = new DXLatLngBounds();
        // If no object returns bounds, the box is returned as makeInvalid left it.
        bounds.makeInvalid();

        accumulateAllBounds(sceneManager, node, bounds);

        return bounds;
    }

    protected void accumulateAllBounds(SceneManager sceneManager, SceneGroup node, DXLatLngBounds bounds)
    {
        for (SceneObject o : node.children)
        {
            // Nested groups are walked first. The group's own getLatLngBounds is then merged too,
            // and the base class returns null for it.
            if (o.getRtti().equals("DXSceneNode"))
            {
                accumulateAllBounds(sceneManager, (SceneGroup) o, bounds);
            }

            DXLatLngBounds rect = o.getLatLngBounds();

            if (rect != null)
            {
                bounds.include(rect);
            }
        }
    }
}
