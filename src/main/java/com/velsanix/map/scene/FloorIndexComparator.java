/*
 * Orders floor infos ascending by floorIndex; for example, indices 2, -1, 0 sort to -1, 0, 2.
 */
package com.velsanix.map.scene;

import com.velsanix.map.api.DXIndoorFloorInfo;

import java.util.Comparator;

class FloorIndexComparator implements Comparator<DXIndoorFloorInfo>
{
    final IndoorMapScene scene;

    FloorIndexComparator(IndoorMapScene scene)
    {
        this.scene = scene;
    }

    @Override
    public int compare(DXIndoorFloorInfo a, DXIndoorFloorInfo b)
    {
        // Integer.compare avoids the overflow that subtracting two large indices could cause.
        return Integer.compare(a.floorIndex, b.floorIndex);
    }
}
