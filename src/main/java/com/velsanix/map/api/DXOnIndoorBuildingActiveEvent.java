/*
 * Keeps listeners for the building-active event in a list and calls each of them, in list order,
 * with the same DXIndoorBuildingInfo. The list accepts duplicates and nulls.
 */
package com.velsanix.map.api;

import java.util.ArrayList;
import java.util.Iterator;

public class DXOnIndoorBuildingActiveEvent {
    ArrayList<DXOnIndoorBuildingActiveListener> _list = null;

    public DXOnIndoorBuildingActiveEvent() {
        _list = new ArrayList<DXOnIndoorBuildingActiveListener>();
    }

    public void addListener(DXOnIndoorBuildingActiveListener listener) {
        _list.add(listener);
    }

    public void removeListener(DXOnIndoorBuildingActiveListener listener) {
        _list.remove(listener);
    }

    public void clearListener() {
        _list.clear();
    }

    /**
     * A listener that throws, or a null entry, ends the loop, so later listeners miss the event.
     */
    public void notifyListener(DXIndoorBuildingInfo buildingInfo) {
        Iterator<DXOnIndoorBuildingActiveListener> it = _list.iterator();
        while (it.hasNext()) {
            DXOnIndoorBuildingActiveListener l = it.next();
            l.OnIndoorBuildingActive(buildingInfo);
        }
    }
}
